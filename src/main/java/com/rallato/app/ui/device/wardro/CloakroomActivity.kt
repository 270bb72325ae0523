/*
 * Shows the wardrobe screen as Compose content in a portrait, edge-to-edge activity and keeps its
 * clothes list in step with the view model. CkloaroomContent holds the screen's remembered states
 * and hands the same instances to both the main content and the bottom sheet, so both read and
 * write one set of flags and lists. On every ON_RESUME, ResumeLifecycleObserver rechecks
 * permissions, resets the shared filter flags, reloads clothes for the session's wardrobe codes
 * and rebuilds photoList and groupedPhotos through groupPhotos. Helper classes reach activity
 * fields such as wardroCodes and loadingState through the companion's accessors, and
 * segmentPhotoAsync turns OEMAIHelper's callback into a suspend call.
 */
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
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.model.cloakItems
import com.rallato.app.component.MagicSheet
import com.rallato.app.component.SectionData
import com.rallato.app.component.SectionData2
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

import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

class CloakroomActivity : NoFontScaleActivity() {
    /**
     * Starting column count for the grid; it seeds the remembered columns state and, being
     * private, reaches other classes only through getSpanCount.
     */
    private var spanCount = 3
    /**
     * Devices on API 30 and above also list MANAGE_EXTERNAL_STORAGE. The array is filtered against
     * granted permissions both when CkloaroomContent composes and on each ON_RESUME, and the
     * result goes into notGrantedPermissions.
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
    /**
     * Recomputed on every composition of CkloaroomContent and on every resume; an empty list means
     * each entry in permissions is granted.
     */
    var notGrantedPermissions: List<String> = emptyList() //缺少权限

    /**
     * Backed by Compose state, so changing it recomposes the dim overlay and permission dialog;
     * ResumeLifecycleObserver sets it to false on every resume, and dismissing the dialog does the
     * same.
     */
    var permissionDialogShown by mutableStateOf(false)
    private val activityContext: Context = this
    private val listeners = CopyOnWriteArrayList<(Float, Boolean) -> Unit>()
    /**
     * The initial value is read from AppSession once, when this activity instance is created.
     */
    val wardroName = mutableStateOf(AppSession.INSTANTCE.wardroName)
    val loadingState = mutableStateOf(false)
    /**
     * Starts as a one-element list holding the session's wardrobe code; each resume replaces it
     * with that code split on commas, and getWardroCodes hands it to other classes.
     */
    var wardroCodes: List<String> = mutableListOf(AppSession.INSTANTCE.wardroCode)

    // 定义标题分组的数据类
    data class TitleSection(var headerText: String, var sortIndex: Int) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as TitleSection
            if (headerText != other.headerText) return false
            return sortIndex == other.sortIndex
        }

        override fun hashCode(): Int {
            return headerText.hashCode() * 31 + sortIndex.hashCode()
        }

        override fun toString(): String {
            return "TitleSection(headerText='$headerText', sortIndex=$sortIndex)"
        }
    }

    /**
     * ImageUploadHelper receives this activity before any content is set, so it is initialised
     * before the first composition runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImageUploadHelper.init(this)
        // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets the content draw behind the status bar;
        // CkloaroomContent reads the bar's height and passes it down.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // The light-status-bar flag is ORed in rather than assigned, so the two layout flags set
        // just above are kept.
        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // Locked to portrait, so the screenWidthDp read during composition is always the portrait
        // width.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContent {
            CkloaroomContent()
        }
    }

    /**
     * Builds the whole screen. model defaults to the shared DeviceViewModel.INSTANTCE, and the
     * same instance is handed to ResumeLifecycleObserver for loading.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun CkloaroomContent(model: DeviceViewModel = DeviceViewModel.INSTANTCE) {
        val scope = rememberCoroutineScope()
        val context = LocalContext.current
        val screenWidth = LocalConfiguration.current.screenWidthDp.dp //设备宽度
        // AppHelper returns pixels, and pxToDp converts them so the value can be passed down as a
        // layout size.
        val statusBarHeight = pxToDp(AppHelper.getStatusBarHeight(context)) //状态栏高度
        // 检查权限
        var hasPermission by remember { mutableStateOf<Boolean?>(null) }
        val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            hasPermission = isGranted
        }
        // Runs on every recomposition, not only once, so the list is refreshed each time this
        // composable recomposes.
        notGrantedPermissions = permissions.filter {
            ContextCompat.checkSelfPermission(this@CloakroomActivity, it) != PackageManager.PERMISSION_GRANTED
        } //本地缺少的权限列表

        val isShowNotice = remember { mutableStateOf(false) }
        val photoClothes = cloakItems
        // The outer MutableState stays fixed while ResumeLifecycleObserver clears and refills the
        // inner SnapshotStateList in place, so every holder of that list sees the new items.
        val photoList = remember { mutableStateOf(mutableStateListOf<ClothItem>()) }
        // Ordered section-to-items pairs for the grid; ResumeLifecycleObserver clears and rebuilds
        // it from photoList after each non-empty load.
        val groupedPhotos = remember { mutableStateListOf<Pair<TitleSection, List<ClothItem>>>() }
        // Rebuilt on each recomposition with a single entry.
        val menuOptions = mutableListOf("删除")
        // With partial expansion skipped, the sheet moves only between hidden and fully expanded.
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        // showSheet and isMultiCheck use rememberSaveable and survive activity recreation; the
        // plain remember states around them start over from their initial values.
        val showSheet = rememberSaveable { mutableStateOf(false) }
        val isMultiCheck = rememberSaveable { mutableStateOf(false) }
        val isShowMenu = remember { mutableStateOf(false) }
        val isShowPicker = remember { mutableStateOf(false) }
        // Reset to 0 after a confirmed delete's coroutine call returns.
        val selectedClothCount = remember { mutableStateOf(0) }
        val isShowAllLabel = remember { mutableStateOf(false) }
        val isShowAllChildLabel = remember { mutableStateOf(false) }
        val sectionList = remember { mutableStateOf(mutableStateListOf<SectionData2>()) }
        val wardroList = remember { mutableStateOf(mutableStateListOf<WardrobeLabelClone>()) }
        val filterList = remember { mutableStateOf(mutableStateListOf<SectionData>()) }
        val sheetTitle = remember { mutableStateOf("") }
        val currentRoute = remember { mutableStateOf("") }
        // Starts at spanCount, which is 3.
        val columns = remember { mutableStateOf(spanCount) }
        // alphas and the scaling and size states below it are passed only to
        // CloakroomActivityContentLambda.
        val alphas = remember { mutableStateOf(1f) }
        val isScaling = remember { mutableStateOf(false) }
        val accumulatedScale = remember { mutableStateOf(0f) }
        val scaleHandled = remember { mutableStateOf(false) }
        val isLarge = remember { mutableStateOf(false) }
        val isSmall = remember { mutableStateOf(false) }
        val selecMenuItem = remember { mutableStateOf(0) }

        val lifecycleOwner = LocalLifecycleOwner.current
        // Remembered, so every recomposition passes the same observer instance to addObserver.
        val resumeObserver = remember {
            ResumeLifecycleObserver(this, model, groupedPhotos, photoList)
        }
        val systemUiController = rememberSystemUiController()
        val useDarkIcons = true
        // SideEffect runs after every successful composition. LifecycleRegistry ignores an
        // observer it already holds, so the repeated addObserver calls register it once. Whatever
        // state it is added in, it receives ON_RESUME once the activity is resumed, so the first
        // load does not wait for a later return to the screen.
        SideEffect {
            systemUiController.setStatusBarColor(Color.Transparent, darkIcons = useDarkIcons)
            lifecycleOwner.lifecycle.addObserver(resumeObserver)
        }

        // 初始化数据加载
        LaunchedEffect(Unit) {
            InitDataLoader(model, photoClothes, this@CloakroomActivity, sectionList, photoList, filterList)(this)
        }

        // Both slots receive the same state instances, so changes made in the sheet, such as to
        // groupedPhotos or isMultiCheck, are seen by the main content. Each helper object is
        // constructed and invoked again on every recomposition of its slot.
        MagicSheet(
            isOpen = showSheet.value,
            sheetState = sheetState,
            onDismiss = {
                showSheet.value = false
            },
            content = {
                CloakroomActivityContentLambda(
                    isShowMenu, this, isShowPicker, statusBarHeight, groupedPhotos, isMultiCheck, selectedClothCount,
                    scope, isShowAllLabel, isShowAllChildLabel, sectionList, wardroList, model, photoClothes, sheetTitle,
                    showSheet, columns, filterList, alphas, isScaling, accumulatedScale, scaleHandled, photoList,
                    isLarge, isSmall, screenWidth.value, context, permissionLauncher, currentRoute, menuOptions,
                    selecMenuItem, isShowNotice,
                )()
            },
            sheetContent = {
                ContentLambda(
                    photoClothes, this, currentRoute, sheetTitle, wardroList, isShowAllLabel, isShowAllChildLabel,
                    scope, model, sheetState, showSheet, groupedPhotos, photoList, isMultiCheck, selectedClothCount,
                    sectionList, filterList,
                )()
            },
        )

        // 删除确认弹窗
        if (isShowNotice.value) {
            // Shown only while isShowNotice is true; confirming hides it before the delete work is
            // launched.
            NoticeDialog(
                title = "温馨提示",
                msg = "删除后无法恢复，您确定要删除吗",
                confirmMsg = "确定",
                cancelMsg = "取消",
                showDialog = isShowNotice.value,
                onDismiss = {
                    isShowNotice.value = false
                },
                onConfirm = {
                    isShowNotice.value = false
                    loadingState.value = true
                    scope.launch {
                        // loadingState is already true when this coroutine starts. The scope comes
                        // from rememberCoroutineScope, so this work is cancelled if the content
                        // leaves composition.
                        loadWardrobeCoroutine(groupedPhotos, model, this@CloakroomActivity, photoList, isMultiCheck)
                        // Runs only after loadWardrobeCoroutine returns, since both steps run in
                        // sequence in the same coroutine.
                        selectedClothCount.value = 0
                    }
                },
                onCancle = {
                    isShowNotice.value = false
                },
            )
        }

        // The Box dims the whole screen with 20% black behind the dialog. Dismissing the dialog
        // clears the flag, and so does the next resume.
        if (permissionDialogShown) { //未授权
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.2f)),
            )
            NoticeNoButtonDialog(
                title = "权限申请提示",
                msg = "“ClosetMate”想使用您的相机和文件存储功能，用于帮助您进行本地相册和拍照的头像上传服务",
                showDialog = permissionDialogShown,
                onDismiss = {
                    permissionDialogShown = false
                },
            )
        }
    }

    // 空白占位格子，宽度按列数平分屏幕宽度（列间距 2dp）
    @Composable
    fun emptyCloth(screenWidth: Dp, animatedColumns: Float, animatedScale: Float) {
        val columns = animatedColumns.toInt()
        Box(
            modifier = Modifier
                .padding(vertical = 1.dp)
                .background(AppColor.BlackF7F7F7.color)
                .width((screenWidth - ((columns - 1) * 2).dp) / columns)
                .aspectRatio(1f)
                .graphicsLayer(scaleX = animatedScale, scaleY = animatedScale)
        ) {}
    }

    /**
     * Returns null for a null Uri. On Android Q and above it copies the content into a new temp
     * file in externalCacheDir, named with the extension matched to the Uri's MIME type, and
     * returns null if the copy throws IOException; each call adds another file there. Below Q it
     * returns a File for the path stored in the media store instead of copying.
     */
    fun getFileFromUri(context: Context, uri: Uri?): File? {
        uri ?: return null
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val contentResolver = context.contentResolver
            val ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(uri))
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
            // It is also null when the DATA column or its path is missing.
            val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
            context.contentResolver.query(uri, filePathColumn, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    if (cursor.getColumnIndex(filePathColumn[0]) < 0) return null
                    val filePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]))
                    filePath ?: return null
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
        // Sets sortId on each item in place, because map returns the same objects. Example:
        // primary orderIdx 2 and secondary orderIdx 5 give 2005, which sorts before primary 3 with
        // any secondary below 1000. A primary desc of "未分类" gets 99999.
        val sortedList = photoList.map { cloth ->
            cloth.sortId = if (cloth.primaryClassify.desc == "未分类") {
                99999
            } else {
                cloth.primaryClassify.orderIdx.toInt() * 1000 + cloth.secondClassify.orderIdx.toInt()
            }
            cloth
        }.sortedBy { it.sortId }
        // In sub-category mode the header is the secondary desc, or the primary desc plus "-未分类"
        // when only the secondary is "未分类". sortIndex is the item's sortId, so items with the same
        // header text but different sortIds land in separate sections.
        val grouped = if (bySubCategory) {
            sortedList.groupBy { cloth ->
                TitleSection(
                    if (cloth.secondClassify.desc == "未分类") {
                        if (cloth.primaryClassify.desc == "未分类") "未分类" else cloth.primaryClassify.desc + "-未分类"
                    } else {
                        cloth.secondClassify.desc
                    },
                    cloth.sortId,
                )
            }
        } else {
            // In primary mode every item's sortIndex is primary orderIdx * 1000, including a
            // primary desc of "未分类", so that section's place follows its orderIdx rather than
            // 99999.
            sortedList.groupBy { cloth ->
                TitleSection(cloth.primaryClassify.desc, cloth.primaryClassify.orderIdx.toInt() * 1000)
            }
        }
        val result = LinkedHashMap<TitleSection, SnapshotStateList<ClothItem>>()
        // groupBy keeps first-appearance order and sortedBy is stable, so sections with equal
        // sortIndex keep that order. The LinkedHashMap then preserves the sorted order for
        // callers.
        for (entry in grouped.entries.sortedBy { it.key.sortIndex }) {
            result[entry.key] = entry.value.toMutableStateList()
        }
        // Indices run across all sections in result order: sections of 2 and 3 items give 0, 1 and
        // then 2, 3, 4.
        result.values.flatten().forEachIndexed { index, cloth ->
            cloth.index = index
        }
        return result
    }

    // 职责：仅执行图像分割逻辑（纯功能型）
    companion object {
    /**
     * Suspends until OEMAIHelper calls back. onSuccess resumes with the segmented bitmap, and
     * onFailure throws an Exception carrying the error text. suspendCoroutine does not react to
     * cancellation, and a second callback would throw IllegalStateException on resuming again.
     */
    suspend fun segmentPhotoAsync(bitmap: Bitmap): Bitmap {
        return suspendCoroutine { continuation ->
            OEMAIHelper.getAIPhoto(bitmap, object : SegmentationCallback {
                override fun onSuccess(resultBitmap: Bitmap) {
                    continuation.resume(resultBitmap)
                }

                override fun onFailure(error: String) {
                    continuation.resumeWithException(Exception(error))
                }
            })
        }
    }

        /**
         * These accessors give classes outside the activity access to its fields. getSpanCount is
         * the route to the private spanCount, which the companion is allowed to read.
         */
        fun getWardroCodes(activity: CloakroomActivity) = activity.wardroCodes
        fun getLoadingState(activity: CloakroomActivity) = activity.loadingState
        fun getSpanCount(activity: CloakroomActivity) = activity.spanCount
        /**
         * Builds a new SectionListLoader for each call and suspends until its load finishes.
         */
        suspend fun onGroupSelectedHandle(model: DeviceViewModel, sectionList: MutableState<SnapshotStateList<SectionData2>>) = SectionListLoader(model, sectionList).load()
        /**
         * Every read helper below returns state.value and every write helper assigns it, with no
         * other logic. A read made during composition subscribes the caller just as a direct read
         * would.
         */
        fun <T> readSnapshotListPass(state: MutableState<T>) = state.value
        fun <T> readIntStateWrapper(state: MutableState<T>) = state.value
        fun <T> readIntStateLookup(state: MutableState<T>) = state.value
        fun <T> readFloatStateLookup(state: MutableState<T>) = state.value
        fun <T> readFlagStateFetch(state: MutableState<T>) = state.value
        fun <T> readFlagStateCurrent(state: MutableState<T>) = state.value
        fun <T> readFlagStateCheck(state: MutableState<T>) = state.value
        fun <T> readFlagStateAlias(state: MutableState<T>) = state.value
        fun <T> readFlagState(state: MutableState<T>) = state.value
        fun <T> writeIntStateWrapper(state: MutableState<T>, value: T) { state.value = value }
        fun <T> writeIntStateLookup(state: MutableState<T>, value: T) { state.value = value }
        fun <T> writeFloatStateLookup(state: MutableState<T>, value: T) { state.value = value }
        fun <T> writeFloatStateWrapper(state: MutableState<T>, value: T) { state.value = value }
        fun <T> writeTextStateWrapper(state: MutableState<T>, value: T) { state.value = value }
        fun <T> writeFlagStateValue(state: MutableState<T>, value: T) { state.value = value }
        fun <T> writeFlagStateRaw(state: MutableState<T>, value: T) { state.value = value }
        fun <T> writeFlagStateWrapper(state: MutableState<T>, value: T) { state.value = value }
        fun <T> writeFlagStateSnapshot(state: MutableState<T>, value: T) { state.value = value }
        fun <T> writeFlagStateHold(state: MutableState<T>, value: T) { state.value = value }
        fun <T> writeFlagStateSample(state: MutableState<T>, value: T) { state.value = value }
        fun <T> writeFlagStateFetch(state: MutableState<T>, value: T) { state.value = value }
        fun <T> writeFlagStateCheck(state: MutableState<T>, value: T) { state.value = value }
    }

    /**
     * Bound to one activity and to the same state objects CkloaroomContent remembered, so its
     * updates show up in the running UI. It acts on ON_RESUME only.
     */
    class ResumeLifecycleObserver(
        private val activity: CloakroomActivity,
        private val model: DeviceViewModel,
        private val groupedPhotos: SnapshotStateList<Pair<TitleSection, List<ClothItem>>>,
        private val photoListState: MutableState<SnapshotStateList<ClothItem>>
    ) :
        LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    activity.permissionDialogShown = false
                    // 0 is PackageManager.PERMISSION_GRANTED, so this yields the same not-granted
                    // list that CkloaroomContent computes.
                    activity.notGrantedPermissions = activity.permissions.filter {
                        ContextCompat.checkSelfPermission(
                            activity,
                            it
                        ) != 0
                    }

                    // Every entry in the shared filter list is set back to checked on each resume.
                    if (AppHelper.filterAllDataList.isNotEmpty()) {
                        AppHelper.filterAllDataList.forEach {
                            it.isChecked.value = true
                        }
                    }
                    // Runs in lifecycleScope, so the load is cancelled if the activity is
                    // destroyed; each resume starts a new load.
                    activity.lifecycleScope.launch {
                        //加载衣柜数据
                        val wardroCode = AppSession.INSTANTCE.wardroCode
                        // Example: "A,B" becomes ["A", "B"]. Parts are not trimmed, so "A, B"
                        // yields " B", and a code without a comma stays a single entry.
                        activity.wardroCodes = (
                            if (wardroCode.contains(",")) {
                                wardroCode.split(",").toMutableList()
                            } else {
                                mutableListOf(
                                    wardroCode
                                )
                            }
                        )
                        // The five arguments after the codes are passed as empty lists.
                        model.loadWardrobeClothes(activity.wardroCodes,  emptyList(),  emptyList(),  emptyList(),  emptyList(),  emptyList())
                        // Items are replaced only when the load leaves a present, non-empty list;
                        // otherwise photoList and groupedPhotos keep what they held.
                        if (model.uiState.user.wardrobe_clothes_list.isPresent) {
                            val list = model.uiState.user.wardrobe_clothes_list.get()
                            if (list.isNotEmpty()) {
                                // Both lists are cleared before refilling, so no item from the
                                // earlier load remains.
                                readSnapshotListPass(photoListState).clear()
                                groupedPhotos.clear()
                                readSnapshotListPass(photoListState).addAll(
                                    (
                                            if (model.uiState.user.wardrobe_clothes_list.isPresent) model.uiState.user.wardrobe_clothes_list.get() else emptyList()
                                            ).map { item -> ClothItem.transform(item) })
                                // In sub-category mode, groupPhotos also assigns sortId and index
                                // on the freshly transformed items. Its entries are then re-sorted
                                // with SortIndexComparatorAlt before being stored as pairs.
                                groupedPhotos.addAll(
                                    activity.groupPhotos(readSnapshotListPass(photoListState), true)
                                        .entries
                                        .sortedWith(SortIndexComparatorAlt())
                                        .map { entry ->
                                            Pair(entry.key, entry.value)
                                        }
                                )
                                // Writes one log line per section after each rebuild.
                                for (entry in groupedPhotos) {
                                    LogHelper.loge("groupedPhotos ========= $entry")
                                }
                            }

                        }
                    }

                }

                else -> {}
            }
        }
    }
}
