/*
 * Shows a portrait screen for sorting newly photographed clothes into named groups before they are
 * kept. On first composition it reads image URLs, AI image URLs and a wardrobe id from the
 * launching intent, and files every URL under the "识别中" group. It then asks DeviceViewModel to
 * recognize each URL and moves each recognized item into the group named by its primary
 * classification. One MutableState holds the snapshot map of groups, which the page body, the
 * bottom sheet, the delete dialog and both lifecycle observers share. Selection lives in each
 * ClothItem's isChecked flag, so moving or deleting acts on every checked item across all groups.
 */
package com.rallato.app.ui.device.wardro

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.rallato.app.component.MagicSheet
import com.rallato.app.component.NoFontScaleActivity
import com.rallato.app.component.NoticeDialog
import com.rallato.app.component.pxToDp
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.ClothItem
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.model.cloakItems
import com.rallato.app.component.SectionData2
import kotlin.jvm.internal.Ref
import com.rallato.app.models.WardrobeClothes
import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.launch

class UploadClothActivity : NoFontScaleActivity() {


    private var currentText = ""

    // 选中的照片列表
    private var selectedClothes: List<ClothItem> = mutableListOf()

    /**
     * Builds the whole screen. All state is created here, and only isSheetOpen and isSelectMode
     * use rememberSaveable, so the group map, dialogs and counters start over on recreation and
     * the LaunchedEffect refills them from the intent.
     */
    @SuppressLint("StateFlowValueCalledInComposition")
    @OptIn(ExperimentalLayoutApi::class, ExperimentalMaterial3Api::class)
    @Composable
    fun UploadClothContent(model: DeviceViewModel = DeviceViewModel.INSTANTCE) {

        // Jobs launched from this scope, such as the sheet hide and the list edits, are cancelled
        // when this composable leaves composition.
        val scope = rememberCoroutineScope()
        val context = LocalContext.current
        val screenWidthDp = LocalConfiguration.current.screenWidthDp.dp


        // The status bar height in pixels is converted to dp and passed to the page content, which
        // draws under the status bar that onCreate makes see-through.
        val statusBarPadding = AppHelper.getStatusBarHeight(context).pxToDp()

        // The sheet skips the half-open state and opens straight to expanded, and the confirm
        // button awaits hide() before it clears isSheetOpen.
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

        // Kept both as a state object and as a delegated var, so the same MutableState can be
        // passed to UploadClothContentLambda while this function writes it directly.
        val isSheetOpenState = rememberSaveable { mutableStateOf(false) }
        var isSheetOpen by isSheetOpenState

        // 使用rememberSaveable存储状态
        val isSelectModeState = rememberSaveable { mutableStateOf(false) }
        var isSelectMode by isSelectModeState


        // The toString() of each entry serves both as the button label and as the group key
        // written into groupedPhotos when the sheet is confirmed.
        val options = cloakItems


        // 当前选中的分类
        var selectedCategory by remember { mutableStateOf("") }


        // 删除确认弹框
        val showDialogState = remember { mutableStateOf(false) }
        // Setting this true composes the delete confirmation dialog below, and both of its buttons
        // set it back to false.
        var showDialog by showDialogState

        // 未保存退出提示弹框
        val isShowSaveNoticeState = remember { mutableStateOf(false) }
        var isShowSaveNotice by isShowSaveNoticeState


        // wardrodialog title
        var wardroTitle by remember { mutableStateOf("") }

        val isShowMenu = remember { mutableStateOf(false) }
        // The remembered MutableState is stored in the element of a Ref.ObjectRef, and
        // UploadClothContentLambda receives the Ref itself, not the bare state.
        val isLoading = Ref.ObjectRef<MutableState<Boolean>>().apply { element = remember { mutableStateOf(false) } }
        val currentRoute = remember { mutableStateOf("") }
        val sheetTitle = remember { mutableStateOf("") }
        val selecMenuItem = remember { mutableStateOf("") }
        val sectionList = remember { mutableStateOf(mutableStateListOf<SectionData2>()) }
        val wardroList = remember { mutableStateOf(mutableStateListOf<WardrobeLabelClone>()) }
        // The holder is never reassigned, and the snapshot list inside it is changed in place;
        // both pending lists are cleared after a move.
        val pendingIndices by remember { mutableStateOf(mutableStateListOf<String>()) }

        val pendingOriginalIndices by remember { mutableStateOf(mutableStateListOf<String>()) }


        // intentUrlList and aiList are index-aligned: aiList[i] is the AI image for
        // intentUrlList[i].
        val intentUrlList by remember { mutableStateOf(mutableStateListOf<String>()) }

        val aiList by remember { mutableStateOf(mutableStateListOf<String>()) }


        // 当前所在衣橱
        var currentWardro by remember { mutableStateOf("") }


        // 全部选中
        var isAllSelected by remember { mutableStateOf(false) }

        // 新增选中计数
        val selectedCountState = remember { mutableIntStateOf(0) }
        var selectedCount by selectedCountState


        // This single-entry menu is passed to the page content as options2.
        val options2 = listOf("删除")


        // 存储分组照片的状态
        val groupedPhotosState = remember { mutableStateOf<MutableMap<String, List<ClothItem>>>(mutableStateMapOf()) }
        // The map inside the state is edited key by key rather than replaced, so readers of
        // groupedPhotosState always see this same map object.
        val groupedPhotos by groupedPhotosState

        // 当前页索引
        var pageIndex by remember { mutableIntStateOf(0) }

        // 删除模式
        var isDeleteMode = remember { mutableStateOf(false) }

        // 生命周期管理
        val lifecycleOwner = LocalLifecycleOwner.current
        // Kept in remember so the same observer instance is passed to addObserver on every
        // SideEffect run; the lifecycle registry ignores an observer it already holds. On
        // ON_DESTROY it clears isChecked on every item so no selection flags outlive the screen.
        val observer = remember {
            LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) {
                    groupedPhotos.values.flatten().forEach { it.isChecked = false }
                }
            }
        }

        // Receives the state holder rather than the map, and is added to the lifecycle next to
        // observer.
        val resumeObserver = remember { ResumeObserver(groupedPhotosState) }

        val systemUiController = rememberSystemUiController()
        val useDarkIcons = true

        // Runs after every committed recomposition, so the status bar colour is reapplied and
        // addObserver is called again each time.
        SideEffect {
            systemUiController.setStatusBarColor(Color.Transparent, darkIcons = useDarkIcons)
            lifecycleOwner.lifecycle.addObserver(observer)
            lifecycleOwner.lifecycle.addObserver(resumeObserver)
        }

        // 初始化数据
        LaunchedEffect(Unit) {
            // The lists are cleared before refilling, so they hold exactly the current intent's
            // extras.
            intentUrlList.clear()
            aiList.clear()
            //这里接受是从识别过来的最新的数据
            intent.getStringArrayListExtra("urlList")?.let { intentUrlList.addAll(it.toList()) }

            // 1. 获取当前衣橱ID
            currentWardro = intent.getStringExtra("wardro").toString()
            // When the extra is missing, let is skipped and aiList stays empty, so no AI URL
            // overrides are applied below.
            intent.getStringArrayListExtra("aiList")?.let { aiList.addAll(it.toList()) }

            LogHelper.loge("currentWardro ==-===== $currentWardro")

            LogHelper.loge("intentUrlList ==-===== $intentUrlList")
            LogHelper.loge("aiList ==-===== $aiList")

            // For example, two URLs a and b give a "识别中" group of two ClothItems with displayType
            // 1L.
            if (intentUrlList.isNotEmpty()) {
                groupedPhotos["识别中"] = intentUrlList.map {
                    ClothItem(imageUrl = it, displayType = 1L)
                }
            }

            LogHelper.loge("groupedPhotos =========== $groupedPhotos")

            // A working copy of the URLs not yet recognized. Removing from it, not from
            // intentUrlList, keeps the list being iterated unchanged and keeps index aligned with
            // aiList.
            val orignalUrl = intentUrlList.toMutableList()

            intentUrlList.forEachIndexed { index, url ->

                model.recognizeCloth(url, currentWardro, false)

                // If no temp cloth is present after the request, this URL stays in the "识别中"
                // group.
                if (model.uiState.user.wardrobe_temp_cloth.isPresent) {
                    //完成识别才去删除列表
                    orignalUrl.remove(url)
                    val bean: WardrobeClothes = model.uiState.user.wardrobe_temp_cloth.get()

                    //更新组
                    val desc = bean.primaryClassify.flatMap { it.desc }
                    // An item without a primary classification description goes to the "未分类"
                    // group.
                    val category = if (desc.isPresent) desc.get() else "未分类"
                    // Copies the existing group list, so appending does not touch the list already
                    // in the map, and a new category starts empty.
                    val info = if (groupedPhotos.containsKey(category)) {
                        groupedPhotos[category]?.toMutableList()
                    } else {
                        mutableListOf()
                    }

                    // These unpacked URLs feed only the log line and become an empty string when
                    // absent.
                    val imageUrl = bean.imageUrl
                    val clothItem2 = if (imageUrl.isPresent) imageUrl.get() else ""
                    val aiImageUrl = bean.aiImageUrl
                    val clothItem3 = if (aiImageUrl.isPresent) aiImageUrl.get() else ""
                    LogHelper.loge("launced clothItem========" + clothItem2 + "  " + clothItem3)
                    val clothItem = ClothItem.transform(bean)

                    LogHelper.loge("launced tranformItem======== " + clothItem)
                    // For example, with URLs [a,b,c] and aiList [x,y], the items for a and b get x
                    // and y, while c keeps the AI URL from transform.
                    if (aiList.size > 0
                        && aiList.size > index
                        && null != aiList[index]
                    ) {
                        clothItem.aiImageUrl = aiList[index]
                    }

                    info?.add(clothItem)
                    // Stores a read-only copy, so later edits to info do not reach the map.
                    groupedPhotos[category!!] = info?.toList()!!

                    // Rebuilt after each recognized URL. After a of [a,b,c] is recognized, it
                    // holds items for b and c only.
                    groupedPhotos["识别中"] = orignalUrl.map {
                        ClothItem(imageUrl = it)
                    }

                    // When nothing is left, the key is removed instead of being left as an empty
                    // group.
                    if (orignalUrl.size == 0) {
                        groupedPhotos.remove("识别中")
                    }
                }
            }

        }

        // MagicSheet hosts both the page and the bottom sheet. UploadClothContentLambda returns a
        // composable that the trailing () invokes at once, with this as the receiver.
        MagicSheet(
            // 底部弹框展示状态
            isOpen = isSheetOpen,
            // 底部弹框状态
            sheetState = sheetState,
            // 关闭底部弹框回调
            onDismiss = {
                isSheetOpen = false
            },
            // 页面内容
            content = {
                UploadClothContentLambda(isShowMenu, isLoading, statusBarPadding, isSelectModeState, selectedCountState, isShowSaveNoticeState,
                    groupedPhotosState, screenWidthDp, this, context, options, currentRoute, scope, sectionList, wardroList, model, sheetTitle,
                    isSheetOpenState, options2, selecMenuItem, showDialogState)()
            },
            // 底部弹框内容
            sheetContent = {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp)
                ) {
                    OutlinedTextField(
                        value = wardroTitle,
                        onValueChange = { wardroTitle = it },
                        modifier = Modifier.fillMaxWidth()
                    )
                    // A category button is drawn black only while its string equals
                    // selectedCategory.
                    options.forEach { option ->
                        TextButton(onClick = { selectedCategory = option.toString() }) {
                            Text(
                                text = option.toString(),
                                color = if (selectedCategory == option.toString()) Color.Black else Color.Gray
                            )
                        }
                    }
                    Button(
                        modifier = Modifier.align(Alignment.End),
                        onClick = {
                            scope.launch {
                                // Awaiting hide() lets the close animation finish before clearing
                                // isSheetOpen removes the sheet.
                                sheetState.hide()
                                isSheetOpen = false
                                // With no category chosen, checked items stay where they are, but
                                // the pending lists are still cleared and select mode still ends.
                                if (selectedCategory.isNotEmpty()) {
                                    // Checked items are collected from all groups, removed from
                                    // every group by equality, and appended to the target. For
                                    // example, if shirt is checked in group A and B is chosen, A
                                    // loses shirt and B gains it at the end. A group emptied this
                                    // way keeps its key.
                                    val movedClothes = groupedPhotos.values.flatten().filter { it.isChecked }
                                    groupedPhotos.keys.toList().forEach { key ->
                                        groupedPhotos[key] = groupedPhotos[key].orEmpty().filterNot { it in movedClothes }
                                    }
                                    groupedPhotos[selectedCategory] =
                                        groupedPhotos[selectedCategory].orEmpty() + movedClothes
                                }
                                pendingIndices.clear()
                                pendingOriginalIndices.clear()
                                isSelectMode = false
                            }
                        }
                    ) {
                        Text(text = "确定")
                    }
                }
            }
        )


        // 二次确认弹窗
        if (showDialog) {
            // Composed only while showDialog is true.
            NoticeDialog(
                title = "温馨提示",
                msg = "删除后无法恢复，您确定要删除吗",
                confirmMsg = "确定",
                cancelMsg = "取消",
                showDialog = showDialog,
                onDismiss = { showDialog = false },
                onConfirm = {
                    showDialog = false
                    isDeleteMode.value = true
                    scope.launch {
                        if (isDeleteMode.value) {
                            // Removes every checked item from every group by equality, the same
                            // way as a move but with no target group, and emptied groups keep
                            // their keys.
                            val deletedClothes = groupedPhotos.values.flatten().filter { it.isChecked }
                            groupedPhotos.keys.toList().forEach { key ->
                                groupedPhotos[key] = groupedPhotos[key].orEmpty().filterNot { it in deletedClothes }
                            }
                            // Resets the activity-level selectedClothes field to an empty list.
                            selectedClothes = mutableListOf()
                        }
                        isDeleteMode.value = false
                        // Leaves select mode once the removal has run, inside the same coroutine.
                        isSelectMode = false
                    }
                },

                onCancle = {
                    // 取消删除事件
                    showDialog = false
                }
            )
        }


        // 二次确认存储弹窗
        if (isShowSaveNotice) {
            // Only confirm clears the checks and finishes the activity, while cancel and dismiss
            // just hide the dialog.
            NoticeDialog(
                title = "温馨提示",
                msg = "当前衣物未保存，是否退出",
                confirmMsg = "确认退出",
                cancelMsg = "取消",
                showDialog = isShowSaveNotice,
                onDismiss = { isShowSaveNotice = false },
                onConfirm = {


                    // 关闭弹窗
                    isShowSaveNotice = false
                    // 清理所有勾选状态
                    groupedPhotos.values.flatten().forEach { it.isChecked = false }
                    // 关闭页面
                    finish()
                },

                onCancle = { isShowSaveNotice = false }
            )
        }

        // 拦截系统返回，弹出自定义二次确认
        BackHandler(enabled = true) {
            // Because the handler is always enabled, a system back press never closes the activity
            // directly and only raises the unsaved-changes dialog.
            isShowSaveNotice = true
        }
    }


    /**
     * Each helper is a one-line read or write of MutableState.value. The parameter names point to
     * particular flags, but the generic T accepts any state.
     */
    companion object {
        fun <T> readGroupedMap(groupedMapState: MutableState<T>) = groupedMapState.value
        fun <T> readSaveFlag(isMultiCheck: MutableState<T>) = isMultiCheck.value
        fun <T> readIntState(state: MutableState<T>) = state.value
        fun <T> writeIntState(state: MutableState<T>, nextValue: T) { state.value = nextValue }
        fun <T> writeLoadingState(loadingEnabled: MutableState<T>, nextValue: T) { loadingEnabled.value = nextValue }
        fun <T> writeSelectionFlag(isMultiCheck: MutableState<T>, nextValue: T) { isMultiCheck.value = nextValue }
        fun <T> setNoticeFlag(isShowSaveNotice: MutableState<T>, nextValue: T) { isShowSaveNotice.value = nextValue }
        fun <T> setSelectionModeValue(openBottomSheet: MutableState<T>, nextValue: T) { openBottomSheet.value = nextValue }
    }

    /**
     * Window flags and the orientation lock are set before setContent, so the first frame is
     * already laid out under the status bar in portrait.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 获取窗口的decorView
        val decorView = window.decorView

        // 定义系统栏标志，布局延伸到状态栏下方
        val uiOptions = (
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE // 保持布局稳定
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN // 布局延伸到状态栏
                )

        // 应用系统栏标志
        decorView.systemUiVisibility = uiOptions

        //状态栏使用深色图标
        var uiOption: Int = window.decorView.systemUiVisibility

        // The OR keeps the two layout flags set above and adds dark status bar icons, so all three
        // flags end up set.
        uiOption = uiOption or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        window.decorView.systemUiVisibility = uiOption
        // 锁定横竖屏模式
        // ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE横屏
        // ActivityInfo.SCREEN_ORIENTATION_PORTRAIT竖屏
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // Uses the default DeviceViewModel.INSTANTCE, since no model argument is passed.
        setContent {

            UploadClothContent()
        }

    }
}
