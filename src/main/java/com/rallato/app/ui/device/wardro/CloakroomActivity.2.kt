package com.rallato.app.ui.device.wardro

import android.Manifest
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.webkit.MimeTypeMap

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.rallato.app.component.NoFontScaleActivity
import com.rallato.app.component.NoticeDialog
import com.rallato.app.component.NoticeNoButtonDialog
import com.rallato.app.component.pxToDp
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.AppSession
import com.rallato.app.helper.ImageUploadHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.helper.OEMAIHelper
import com.rallato.app.helper.SegmentationCallback
import com.rallato.app.model.ClothItem
import com.rallato.app.model.TabConfig
import com.rallato.app.ui.theme.AppColor
import com.rallato.app.viewmodel.DeviceViewModel

import java.io.File
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import unnamed.SheetContainer

class CloakroomActivity : NoFontScaleActivity() {
    private var spanCount = 3
    /**
     * From Android R onward, MANAGE_EXTERNAL_STORAGE is added to the checked list.
     */
    val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.MANAGE_EXTERNAL_STORAGE,
        )
    } else {
        arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
        )
    }  //申请权限列表
    private var missingPermissions: List<String>? = null //缺少权限

    var permissionDialogShown by mutableStateOf(false)
    private val activityContext: Context = this
    /**
     * A copy-on-write list lets listeners be added or removed while it is being iterated.
     */
    private val listeners = CopyOnWriteArrayList<(Float, Boolean) -> Unit>()
    private var wardroName by mutableStateOf(AppSession.INSTANTCE.wardroName)
    private var loadingState by mutableStateOf(false)
    /**
     * It starts with the single code held by the session and is passed on to the manage sheet.
     */
    private var wardroCodes = mutableListOf(AppSession.INSTANTCE.wardroCode)

    // 定义标题分组的数据类
    data class TitleSection(var headerText: String, var sortIndex: Int) {
        // Equality uses both header text and sortIndex, matching the key used when grouping.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as TitleSection
            if (headerText != other.headerText) return false
            return sortIndex == other.sortIndex
        }

        // This must stay consistent with equals, because TitleSection is used as a map key in
        // groupPhotos.
        override fun hashCode(): Int {
            return headerText.hashCode() * 31 + sortIndex.hashCode()
        }

        override fun toString(): String {
            return "TitleSection(headerText='$headerText', sortIndex=$sortIndex)"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The helper is initialised before setContent, so the composables can use it on first
        // composition.
        ImageUploadHelper.init(this)
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // The second assignment ORs in the light-status-bar flag and keeps the two layout flags
        // set just above.
        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContent {
            CkloaroomContent()
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun CkloaroomContent(model: DeviceViewModel = DeviceViewModel.INSTANTCE) {
        val scope = rememberCoroutineScope()
        val context = LocalContext.current
        val screenWidth = LocalConfiguration.current.screenWidthDp.dp //设备宽度
        val statusBarHeight = pxToDp(AppHelper.getStatusBarHeight(context)) //状态栏高度
        // 检查权限
        var hasPermission by remember { mutableStateOf<Boolean?>(null) }
        val permissionLauncher = rememberLauncherForActivityResult(d.i_2()) { isGranted ->
            hasPermission = isGranted
        }
        // This is recomputed on every recomposition, so it reflects permissions granted since the
        // last frame.
        missingPermissions = permissions.filter {
            ContextCompat.checkSelfPermission(this@CloakroomActivity, it) != PackageManager.PERMISSION_GRANTED
        } //本地缺少的权限列表

        var maxColumns by remember { mutableStateOf(1.0f) }
        var minColumns by remember { mutableStateOf(3) }
        var minScale by remember { mutableStateOf(1.0f) }
        var changeScale by remember { mutableStateOf(false) }
        var refresh by remember { mutableStateOf(false) }
        val disabledOptions = listOf(3, 5, 8)
        var isShowNotice by remember { mutableStateOf(false) }
        var colorChangeDialogShown by remember { mutableStateOf(false) }
        var deleteDialogShown by remember { mutableStateOf(false) }
        val photoClothes = TabConfig.cloakItems
        var clothesName by remember { mutableStateOf("") }
        var deleteId by remember { mutableStateOf("") }
        var unclassifiedCloth by remember { mutableStateOf(mutableStateListOf<ClothItem>()) }
        var groupCloth by remember { mutableStateOf(mutableStateListOf<ClothItem>()) }
        var folderCloth by remember { mutableStateOf(mutableStateListOf<ClothItem>()) }
        var photoList by remember { mutableStateOf(mutableStateListOf<ClothItem>()) }
        val groupedPhotos = remember { mutableStateListOf<ClothItem>() }
        var lazyState by remember { mutableStateOf(0f) }
        var showAIPhoto by remember { mutableStateOf(false) }
        var isLoadingSegmentedPhoto by remember { mutableStateOf(false) }
        var unClothifiedDialogShown by remember { mutableStateOf(false) }
        var selectedClothesItem by remember { mutableStateOf(0) }
        val menuOptions = mutableListOf("删除")
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        var showSheet by rememberSaveable { mutableStateOf(false) }
        var isMultiCheck by rememberSaveable { mutableStateOf(false) }
        var selectedOption by rememberSaveable { mutableStateOf(false) }
        var selectedClothesIndex by remember { mutableStateOf(0) }
        var recognitionDialogShown by remember { mutableStateOf(false) }

        // 从相册选择图片，最多 9 张
        rememberLauncherForActivityResult(
            ActivityResultContracts.PickMultipleVisualMedia(9),
        ) { uris ->
            if (uris.isNotEmpty()) {
                loadingState = true //展示加载框
                val newClothes = ArrayList<String>()
                val deferredClothes = ArrayList<Deferred<String>>()
                scope.launch {
                    for (uri in uris) {
                        deferredClothes.add(async {
                            getFileFromUri(context, uri)?.path ?: ""
                        })
                    }
                    // Awaiting in launch order keeps newClothes in the same order as the picked
                    // uris. A uri that cannot be turned into a file adds "" rather than being
                    // skipped.
                    deferredClothes.forEach { deferredCloth ->
                        newClothes.add(deferredCloth.await())
                    }
                    // This runs only after every copy has finished, so the loading dialog covers
                    // the whole batch.
                    loadingState = false
                }
            }
        }

        val lifecycleOwner = LocalLifecycleOwner.current
        // The observer is remembered, so every SideEffect run passes the same instance rather than
        // a new one.
        val resumeObserver = remember {
            LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    // The list is reloaded from the model on every resume, so edits made in other
                    // screens show up when returning here.
                    photoList = model.cloakroomCloth.toMutableStateList()
                    groupedPhotos.clear()
                    groupedPhotos.addAll(groupPhotos(photoList, false).values.flatten())
                }
            }
        }
        val systemUiController = rememberSystemUiController()
        val useDarkIcons = true
        // SideEffect runs after every successful recomposition, not just once.
        SideEffect {
            systemUiController.setStatusBarColor(Color.Transparent, darkIcons = useDarkIcons)
            lifecycleOwner.lifecycle.addObserver(resumeObserver)
        }

        // 初始化数据加载
        LaunchedEffect(Unit) {
            // Nothing loads while there are no tabs, and a LaunchedEffect keyed on Unit does not
            // retry later.
            if (photoClothes.isEmpty()) return@LaunchedEffect
            photoList = model.cloakroomCloth.toMutableStateList()
            // Unclassified items are matched by category name only.
            unclassifiedCloth = photoList.filter { it.category.name == "未分类" }.toMutableStateList()
            folderCloth = groupPhotos(photoList, true).values.flatten().toMutableStateList()
        }

        SheetContainer(
            show = showSheet,
            sheetState = sheetState,
            onDismissRequest = {
                showSheet = false
            },
            content = {
                ContentRootComposable(
                    model = model,
                    context = context,
                    scope = scope,
                    tabs = photoClothes,
                    photoList = photoList,
                    groupedPhotos = groupedPhotos,
                    unclassifiedCloth = unclassifiedCloth,
                    groupCloth = groupCloth,
                    folderCloth = folderCloth,
                    wardroName = wardroName,
                    loadingState = loadingState,
                    spanCount = spanCount,
                    statusBarHeight = statusBarHeight,
                    screenWidth = screenWidth,
                    permissionLauncher = permissionLauncher,
                    menuOptions = menuOptions,
                    minColumns = minColumns,
                    minScale = minScale,
                    changeScale = changeScale,
                    refresh = refresh,
                    lazyState = lazyState,
                    clothesName = clothesName,
                    deleteId = deleteId,
                    isMultiCheck = isMultiCheck,
                    showAIPhoto = showAIPhoto,
                    isLoadingSegmentedPhoto = isLoadingSegmentedPhoto,
                    colorChangeDialogShown = colorChangeDialogShown,
                    deleteDialogShown = deleteDialogShown,
                    unClothifiedDialogShown = unClothifiedDialogShown,
                    recognitionDialogShown = recognitionDialogShown,
                    selectedClothesIndex = selectedClothesIndex,
                    onMinColumnsChange = { minColumns = it },
                    onLazyStateChange = { lazyState = it },
                    onClothClick = { index -> selectedClothesItem = index },
                    onOpenSheet = { showSheet = true },
                    onDeleteClick = { isShowNotice = true },
                )
            },
            sheetContent = {
                ClothManageSheet(
                    model = model,
                    scope = scope,
                    sheetState = sheetState,
                    tabs = photoClothes,
                    wardroCodes = wardroCodes,
                    clothesName = clothesName,
                    deleteId = deleteId,
                    photoList = photoList,
                    groupedPhotos = groupedPhotos,
                    unclassifiedCloth = unclassifiedCloth,
                    groupCloth = groupCloth,
                    folderCloth = folderCloth,
                    isMultiCheck = isMultiCheck,
                    selectedClothesIndex = selectedClothesIndex,
                    colorChangeDialogShown = colorChangeDialogShown,
                    deleteDialogShown = deleteDialogShown,
                    onDismiss = {
                        scope.launch {
                            // Awaiting hide() lets the sheet finish sliding out before showSheet
                            // removes it from composition.
                            sheetState.hide()
                            showSheet = false
                        }
                    },
                )
            },
        )

        // 删除确认弹窗
        if (isShowNotice) {
            NoticeDialog(
                title = "温馨提示",
                message = "删除后无法恢复，您确定要删除吗",
                confirmText = "确定",
                cancelText = "取消",
                show = isShowNotice,
                onDismiss = {
                    isShowNotice = false
                },
                onConfirm = {
                    isShowNotice = false
                    loadingState = true
                    scope.launch {
                        // The order matters. photoList is filtered and the model is updated while
                        // groupedPhotos still holds the selection, and only then is the selection
                        // cleared. Clearing first would delete nothing.
                        photoList = photoList.filterNot { it in groupedPhotos }.toMutableStateList()
                        model.cloakroomCloth.removeAll(groupedPhotos)
                        groupedPhotos.clear()
                        isMultiCheck = false
                        loadingState = false
                    }
                },
                onCancel = {
                    isShowNotice = false
                },
            )
        }

        if (permissionDialogShown) { //未授权
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.2f)),
            )
            NoticeNoButtonDialog(
                title = "权限申请提示",
                message = "“ClosetMate”想使用您的相机和文件存储功能，用于帮助您进行本地相册和拍照的头像上传服务",
                show = permissionDialogShown,
                onDismiss = {
                    permissionDialogShown = false
                },
            )
        }
    }

    // 空白占位格子，宽度按列数平分屏幕宽度（列间距 2dp）
    @Composable
    fun emptyCloth(screenWidth: Dp, animatedColumns: Float, animatedScale: Float) {
        // animatedColumns is truncated, so 2.7 gives 2 columns. The caller must keep it at 1 or
        // more.
        val columns = animatedColumns.toInt()
        // Example: a width of 360dp with 3 columns gives (360 - 4) / 3 ≈ 118.7dp per cell, because
        // each 2dp gap sits between two columns.
        Box(
            modifier = Modifier
                .padding(vertical = 1.dp)
                .background(AppColor.BlackF7F7F7.color)
                .width((screenWidth - ((columns - 1) * 2).dp) / columns)
                .aspectRatio(1f)
                .graphicsLayer(scaleX = animatedScale, scaleY = animatedScale)
        ) {}
    }

    fun getFileFromUri(context: Context, uri: Uri?): File? {
        uri ?: return null
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val contentResolver = context.contentResolver
            val ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(uri))
            // Content uris on Q and later may have no file path, so the stream is copied into a
            // temp file in the external cache, and that copy is returned.
            val picture = File.createTempFile("temp", ".$ext", context.externalCacheDir)
            try {
                contentResolver.openInputStream(uri)?.use { input ->
                    picture.outputStream().use { output ->
                        input.copyTo(output)
                    }
                }
                picture
            } catch (e: IOException) {
                e.printStackTrace()
                LogHelper.loge("复制文件异常")
                null
            }
        } else {
            // Before Q the file path is read from the DATA column. The result is null when the
            // query returns no cursor or no rows.
            val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
            context.contentResolver.query(uri, filePathColumn, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val filePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]))
                    File(filePath)
                } else null
            }
        }
    }

    // 按分类分组：未分类排最后，其余按 一级分类*1000 + 二级分类 排序，并按分组后的顺序重新编号
    fun groupPhotos(
        photoList: List<ClothItem>,
        bySubCategory: Boolean,
    ): LinkedHashMap<TitleSection, SnapshotStateList<ClothItem>> {
        // This mutates the ClothItem objects it is given, so callers that share items with the
        // model see the new sortKey and position values.
        val sortedList = photoList.map { cloth ->
            cloth.sortKey = if (cloth.category.name == "未分类") {
                // 99999 sorts unclassified items after every classified key that stays below it.
                99999
            } else {
                // Example: category order 2 and sub-category order 5 give 2005. Categories stay
                // apart only while sub-category orders stay below 1000, and the value is written
                // back into each item's sortKey.
                cloth.category.order.toInt() * 1000 + cloth.subCategory.order.toInt()
            }
            cloth
        }.sortedBy { it.sortKey }
        val grouped = if (bySubCategory) {
            // The key includes the item's sortKey, so two items with the same header but different
            // sort keys become separate sections.
            sortedList.groupBy { cloth ->
                TitleSection(
                    if (cloth.subCategory.name == "未分类") {
                        // An unclassified sub-category under a named category is shown as
                        // "category-未分类", so it does not merge with fully unclassified items.
                        if (cloth.category.name == "未分类") "未分类" else cloth.category.name + "-未分类"
                    } else {
                        cloth.subCategory.name
                    },
                    cloth.sortKey,
                )
            }
        } else {
            sortedList.groupBy { cloth ->
                TitleSection(cloth.category.name, cloth.category.order.toInt() * 1000)
            }
        }
        val result = LinkedHashMap<TitleSection, SnapshotStateList<ClothItem>>()
        // groupBy keeps first-seen order, and this stable sort then orders the sections by
        // sortIndex.
        for (entry in grouped.entries.sortedBy { it.key.sortIndex }) {
            result[entry.key] = entry.value.toMutableStateList()
        }
        // Positions are renumbered 0, 1, 2, … across all groups in final display order. For groups
        // [A: a1, a2] and [B: b1], the positions are a1=0, a2=1, b1=2.
        result.values.flatten().forEachIndexed { index, cloth ->
            cloth.position = index
        }
        return result
    }

    // 职责：仅执行图像分割逻辑（纯功能型）
    private suspend fun segmentPhoto(bitmap: Bitmap): Bitmap {
        // suspendCoroutine allows only one resume, so the callback must call exactly one of
        // onSuccess or onFailure, and only once.
        return suspendCoroutine { continuation ->
            OEMAIHelper.getAIPhoto(bitmap, object : SegmentationCallback {
                override fun onSuccess(resultBitmap: Bitmap) {
                    continuation.resume(resultBitmap)
                }

                override fun onFailure(error: String) {
                    // The failure text becomes the exception message seen by the caller of
                    // segmentPhoto.
                    continuation.resumeWithException(Exception(error))
                }
            })
        }
    }
}
