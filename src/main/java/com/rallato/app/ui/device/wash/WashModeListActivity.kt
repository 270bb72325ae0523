/*
 * Drives a per-device wash-mode screen. The activity takes a device id and a starting status from
 * its intent, then the parameterless WashModeContent creates every piece of screen state as a
 * remembered MutableState and passes those states down to the overloaded WashModeContent and to
 * small callable classes. LaunchedEffect blocks keyed on the list state, the sheet flag, the work
 * state, the tip state and the mode switch run ScrollEffect, ModeStateSyncEffect, SyncDeviceState,
 * RefreshCurrentMode and LoadModeList, and these read and write the shared states. LoadModeList
 * fetches modes through DeviceViewModel and groups them into SectionData entries for the section
 * composables to draw. The companion's get and set helpers only read or assign MutableState.value.
 */
package com.rallato.app.ui.device.wash

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Vibrator
import android.view.View
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LifecycleEventObserver
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.rallato.app.R
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.DeviceStatus
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.component.NoFontScaleActivity
import com.rallato.app.component.pxToDp
import com.rallato.app.ui.theme.ThemeColors2
import com.rallato.app.viewmodel.DeviceViewModel
import org.burnoutcrew.reorderable.rememberReorderableLazyListState
import android.app.Activity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.rallato.app.component.RallatoMenu
import com.rallato.app.component.NoticeDialog
import com.rallato.app.component.TitleBar
import com.rallato.app.component.WorkingAnimateCornerBox
import com.rallato.app.component.noRippleClickable
import com.rallato.app.component.shakeEffect
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.AppColors
import com.rallato.app.ui.theme.RustColors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import android.content.Intent
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.component.ToastHelper
import com.rallato.app.helper.AppSession
import com.rallato.app.helper.HostConfig
import com.rallato.app.ui.webview.RallatoWebview
import java.util.Optional
import com.rallato.app.R.drawable
import com.rallato.app.ui.theme.AppColor
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.lazy.LazyItemScope
import com.rallato.app.component.AnimatedImageSwitcher
import com.rallato.app.component.ClockView
import com.rallato.app.component.NewModeItem
import com.rallato.app.component.PopUpBack
import com.rallato.app.component.ModeItem
import com.rallato.app.component.debounceClickable
import com.rallato.app.component.washdetail.WashParamHomeSheet
import com.rallato.app.model.DeviceSettingClone
import com.rallato.app.model.FunctionClone
import kotlinx.coroutines.flow.collectLatest
import com.rallato.app.ui.device.wash.WashModeListActivity.SectionData
import com.rallato.app.model.DeviceType
import com.rallato.app.component.ConfirmDialogContent
import com.rallato.app.component.AppointDialogContent
import androidx.annotation.RequiresApi
import android.os.Build
import android.annotation.SuppressLint
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.snapshotFlow

/**
 * Screen for one device. onCreate sets deviceId and status from the intent before setContent runs,
 * so every composable below reads the intent's values rather than the initial defaults.
 */
class WashModeListActivity : NoFontScaleActivity() {
    /**
     * This initialiser runs when the activity is constructed, before onCreate, so
     * AppHelper.deviceList must already hold an entry at currentHomeIndex at that point or the
     * lookup throws.
     */
    var deviceId =
        AppHelper.deviceList[AppHelper.currentHomeIndex].deviceId
        private set
    /**
     * Holds the UNUSED code until onCreate replaces it with the "status" extra, which itself
     * defaults to 0 when that extra is absent.
     */
    var status =
        DeviceStatus.UNUSED.code
        private set

    /**
     * One package heading with its modes. items is a var because LoadModeList replaces each
     * section's list after removing the user's own modes. toString leaves out headerText.
     */
    data class SectionData(val headerText: String, var items: MutableList<DeviceModeClone>) {
        override fun toString(): String = "SectionData(items=$items)"
    }

    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}

    /**
     * Emits exactly three lazy items for a section: the header, the body and a trailing default
     * item. The body item is always added, but ModeSectionContent2 draws nothing inside it while
     * the section is collapsed.
     */
    fun ModeSection(
        lazyListScope: LazyListScope,
        sectionData: SectionData,
        deviceAppVO: DeviceAppVO,
        showText: String,
        showColor: Color,
        isEditing: Boolean,
        isSmartSort: Boolean,
        isMachineRunning: Boolean,
        sampleEditList: DeviceModeClone,
        isExpanded: Boolean,
        onToggleExpand: () -> Unit,
        onModeRemove: (DeviceModeClone) -> Unit,
        onModeClick: (mode: DeviceModeClone) -> Unit,
        onSmartSortClick: (mode: DeviceModeClone) -> Unit,
        onAddModeLongPress: (mode: DeviceModeClone) -> Unit,
        onAddModeAppoint: () -> Unit,
        onEditingModeLongPress: () -> Unit
    ) {
        lazyListScope.item {
            ModeSectionContent(
                isExpanded,
                onToggleExpand,
                sectionData,
            )
        }
        // ModeSectionContent2 takes its callbacks in a different order, so each one maps
        // positionally: onAddModeAppoint becomes onShowAppoint, onEditingModeLongPress becomes
        // onShowConfirmDg, onModeClick becomes onItemClick, onModeRemove becomes onLongClick,
        // onSmartSortClick becomes onItemLeftClick and onAddModeLongPress becomes onToTopClick.
        lazyListScope.item {
            ModeSectionContent2(
                isExpanded,
                sectionData,
                deviceAppVO,
                showText,
                showColor,
                isEditing,
                isSmartSort,
                isMachineRunning,
                sampleEditList,
                onAddModeAppoint,
                onEditingModeLongPress,
                onModeClick,
                onModeRemove,
                onSmartSortClick,
                onAddModeLongPress
            )
        }
        lazyListScope.item {
            ModeSectionDefault()
        }
    }

    /**
     * Root composable. It owns all screen state in remembered holders and wires those holders into
     * the effects and into the layout overload of WashModeContent. Many holders are handed on
     * under different parameter names, and the notes on the declarations below give the name each
     * one takes further down.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun WashModeContent(model: DeviceViewModel = DeviceViewModel.INSTANTCE) {
        val scope = rememberCoroutineScope()
        val context = LocalContext.current
        val deviceList = AppHelper.deviceList
        // indexOf on a null result, when no device has this id, returns -1. The check below
        // therefore treats a missing device and the device at index 0 the same way.
        val deviceIndex = deviceList.indexOf(AppHelper.deviceList.firstOrNull {
            it.deviceId == this.deviceId
        })
        // Falls back to the first device when the id is not found
        val currentDevice = AppHelper.deviceList[if (deviceIndex <= 0) 0 else deviceIndex]
        // Passed on as currentMode. Because the holder is remembered, later changes to
        // currentDevice.currentMode reach the screen only when an effect writes them here, as
        // SyncDeviceState and RefreshCurrentMode do.
        val deviceBrand = remember {
            mutableStateOf(
                currentDevice.currentMode
            )
        }
        // Passed on as preChangeModeId. ModeStateSyncEffect fills it with the current mode's id
        // each time the parameter sheet closes.
        val working = remember {
            mutableStateOf("")
        }
        // Passed on as preChangeModeStatus. It holds the current mode's modeStatsChanged value as
        // it was when the sheet last closed.
        val showDialog = remember {
            mutableStateOf(false)
        }
        val density = LocalDensity.current.density
        // Status bar height converted to dp. It is added to the screen height, and the layout uses
        // it as top padding so that content starts below the status bar.
        val newState = pxToDp(AppHelper.getStatusBarHeight(context))
        val width = LocalConfiguration.current.screenWidthDp.dp
        val height = LocalConfiguration.current.screenHeightDp.dp + newState
        val homeDeviceStatus = AppHelper.deviceList[AppHelper.currentHomeIndex].workState
        // Passed on as currentUIStatus. It starts from the intent's status, and SyncDeviceState
        // overwrites it with the work-state code whenever the work state changes. The branch chain
        // further down picks the pill title, colour and icon from this value.
        val statusCode = remember {
            mutableStateOf(status)
        }
        // True while the full parameter panel is shown. The back handler closes this panel first,
        // before it finishes the activity.
        val isFullParam = remember {
            mutableStateOf(false)
        }
        // Passed on as isShowMenu and controls whether RallatoMenu is open.
        val isScrollConfig = remember {
            mutableStateOf(false)
        }
        // Passed on as isEditing. LoadModeList only loads while it is true, and SyncDeviceState
        // clears it when the device starts running.
        val isScrollForward = remember {
            mutableStateOf(false)
        }
        // Passed on as isSmartSort. LoadModeList sets it to true exactly when the sort order it
        // picks is 1.
        val isScrollBackward = remember {
            mutableStateOf(false)
        }
        // Passed on as isShowConfirmDialog. Tapping the stop button in the status pill sets it.
        val initState = remember {
            mutableStateOf(false)
        }
        // Passed on as isShowAppoint and opens the appointment pop-up.
        val isEverScrolled = remember {
            mutableStateOf(false)
        }
        // Passed on as isKnownShow and starts as true. DismissWasharLack and DismissSteamLack set
        // it back to false.
        val isCancelScroll = remember {
            mutableStateOf(true)
        }
        // Passed on as isShowTopAction, which decides whether the status pill shows its wide
        // control row. ScrollEffect sets it to false as soon as a scroll starts.
        val canScroll = remember {
            mutableStateOf(false)
        }
        val canScroll1 = remember {
            mutableStateOf(true)
        }
        // autoScrollForward is passed on as isNeedOpenDevice, and SyncDeviceState sets it whenever
        // statusState equals "resting". autoScrollBackward is passed on as isShowNotice and drives
        // the NoticeDialog.
        val autoScrollForward = remember {  mutableStateOf(false) }
        val autoScrollBackward  = remember {  mutableStateOf(false) }
        val menuText = remember {
            mutableStateOf("")
        }
        // Passed on as selecMenuItem to the menu items.
        val selectedIndex = remember {  mutableStateOf(0) }
        // This list is not remembered, so it is rebuilt on each recomposition. SyncDeviceState
        // writes the power-on or power-off title into index 0 of whichever list instance it was
        // given.
        val settingTitles = mutableListOf("关机", "设备消息", "更多设置")
        val settingIcons = listOf(R.drawable.ic_power, R.drawable.ic_dmsg, R.drawable.ic_new_setting)
        val startOffset = remember {  mutableStateOf(0.dp) }
        val endOffset = remember {  mutableStateOf(0.dp) }
        // With skipPartiallyExpanded set, the sheet is either fully open or hidden and has no
        // half-height stop.
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        // Of all these flags only this one uses rememberSaveable, so an open sheet stays open
        // across a configuration change while the other flags reset.
        val showSheet = rememberSaveable { mutableStateOf(false) }
        // headerItems and startOffset, endOffset and menuText1 are separate holders. menuText1 is
        // passed on as swtichFunctionList, and hotModeList is passed on as settingList.
        val headerItems = remember {  mutableStateOf(listOf<SectionData>()) }

        val menuText1 = remember {  mutableStateOf(mutableStateListOf<FunctionClone>()) }
        val hotModeList = remember {  mutableStateOf(mutableStateListOf<DeviceSettingClone>()) }
        // Passed on as usermodeList and holds the user's own modes. LoadModeList clears and
        // refills the inner list in place instead of replacing the holder.
        val listData = remember {
            mutableStateOf(mutableStateListOf<DeviceModeClone>())
        }
        // Passed on as modePackageData. It holds the combined mode list grouped by package name.
        val otherMethod = remember {
            mutableStateOf<Map<String, List<DeviceModeClone>>>(mapOf())
        }
        // productBrand is passed on as sectionList and holds the sections drawn on screen.
        // productSeries, passed on as modelistData, holds the full mode list from the device.
        val productBrand = remember {  mutableStateOf(mutableStateListOf<SectionData>()) }
        val productSeries = remember {
            mutableStateOf(mutableStateListOf<DeviceModeClone>())
        }
        // Passed on as expandedKeys to the list content.
        val deviceModel = remember {
            mutableStateOf(mutableStateListOf<String>())
        }

        val modeTitle = remember { mutableStateOf("") }
        val modeColor = remember { mutableStateOf(ThemeColors2.BlackP40.color) }
        val modeIcon = remember { mutableStateOf(R.drawable.ic_working) }
        // Passed on as modeSwitchValue, where 1 stands for reservation and 0 for anything else.
        // Each change of this value restarts LoadModeList through its LaunchedEffect key.
        val selected  = remember { mutableStateOf(0) }
        // True when the device is running or in UV storage, which matches the rule SyncDeviceState
        // applies on every work-state change.
        val running1 = remember {
            mutableStateOf(currentDevice.running || currentDevice.workState.value == DeviceStatus.UVSTORAGE)
        }
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        val showLoadingState = remember {
            mutableStateOf(false)
        }
        rememberScrollState()
        val state = rememberLazyListState()
        // onMove removes the dragged entry and then inserts it at the target index. For example,
        // [A, B, C] moved from 0 to 2 becomes [B, C] after the removal and then [B, C, A].
        rememberReorderableLazyListState(
            onMove = { from, to ->
                listData.value.add(to.index, listData.value.removeAt(from.index))
            }
        )

        val lifecycleOwner = LocalLifecycleOwner.current
        // Remembered, so the same ResumeObserver instance, holding these shared states, is used
        // across recompositions.
        val observer: LifecycleEventObserver = remember {
            ResumeObserver(
                scope, listData, model, this@WashModeListActivity, currentDevice, context,
                deviceModel, state, selected, productSeries, menuText1, hotModeList,
                otherMethod, productBrand, deviceBrand
            )
        }
        val systemUiController = rememberSystemUiController()
        val useDarkIcons = true
        // SideEffect runs after every successful composition. Adding the same observer instance
        // again has no further effect, because the lifecycle registry keeps one registration per
        // observer.
        SideEffect {
            lifecycleOwner.lifecycle.addObserver(observer)
            systemUiController.setStatusBarColor(Color.Transparent, darkIcons = useDarkIcons)
        }

        // The list state object never changes, so this collector starts once and lives as long as
        // the composition does.
        LaunchedEffect(key1 = state,
            block = ScrollEffect(state, canScroll)
        )

        // Restarts each time the sheet opens or closes. ModeStateSyncEffect returns at once on
        // opening and does its work only on closing.
        LaunchedEffect(key1 = showSheet.value,
            block = ModeStateSyncEffect(currentDevice, showSheet, deviceBrand, working, showDialog, listData, productBrand)
        )
        // Reruns SyncDeviceState on every change of the work-state value, including the first
        // composition.
        LaunchedEffect(key1 = currentDevice.workState.value,
            block = SyncDeviceState(currentDevice, settingTitles, scope, autoScrollForward, statusCode, running1, isScrollForward, deviceBrand, selected, showSheet, sheetState))

        // The tip state changing triggers a reload of the current mode, and RefreshCurrentMode
        // only acts while the device is working.
        LaunchedEffect(key1 = currentDevice.tipState.value,
            block = RefreshCurrentMode(currentDevice, model, deviceBrand))

        // Switching the mode value between 0 and 1 reloads the mode list and rebuilds the
        // sections. LoadModeList does nothing unless the editing flag is set.
        LaunchedEffect(key1 = selected.value,
            block = LoadModeList(
                currentDevice, model, this@WashModeListActivity, context,
                isScrollForward,
                selected,
                isScrollBackward,
                listData,
                productSeries,
                otherMethod,
                productBrand))

        // 确保状态描述和颜色同步
        if (statusCode.value == DeviceStatus.UNUSED.code) {
            // For UNUSED only the colour and the enabled flag change, so the title and icon keep
            // whatever values an earlier branch last wrote.
            modeColor.value = ThemeColors2.BlackP40.color
            currentDevice.isEnabled = false
        } else if (statusCode.value == DeviceStatus.WORKING.code) {
            // Fresh-air trusteeship takes priority over the countdown, so a fixed title and an
            // orange colour are shown in place of the remaining time.
            if (currentDevice.isFreshAirTrusteeship) {
                modeTitle.value = "托管中"
                modeColor.value = ThemeColors2.OrangeFFCE4A.color
                modeIcon.value = R.drawable.ic_working
                currentDevice.isEnabled = true
            } else {
                // remainTimeState is a string, and when it is not empty it is parsed as whole
                // minutes. A non-numeric value throws here. counterState is used when the string
                // is empty.
                val timest = if (currentDevice.remainTimeState.value.isNotEmpty()) {
                    currentDevice.remainTimeState.value.toInt()
                } else {
                    currentDevice.counterState.value
                }
                modeTitle.value = DeviceAppVO.formatMinutesToHHmm(timest)
                modeColor.value = ThemeColors2.Blue66B9CE.color
                modeIcon.value = R.drawable.ic_working
                currentDevice.isEnabled = true
            }

        } else if (statusCode.value == DeviceStatus.PAUSED.code) {
            modeTitle.value = "已暂停"
            modeColor.value = ThemeColors2.Blue66B9CE.color
            modeIcon.value = R.drawable.ic_stapause
            currentDevice.isEnabled = true
        } else if (statusCode.value == DeviceStatus.EXCEPTION.code) {
            modeTitle.value = "设备异常"
            modeColor.value = ThemeColors2.RedF66B5D.color
            modeIcon.value = R.drawable.ic_exception
            // Unlike the other branches, this one writes the exception status back into workState
            // and leaves isEnabled as it was.
            currentDevice.workState.value = (DeviceStatus.EXCEPTION)
        } else if (statusCode.value == DeviceStatus.INRESERVATION.code) {
            modeTitle.value = "预约中"
            modeColor.value = ThemeColors2.Green64AD92.color
            modeIcon.value = R.drawable.ic_inrevertion
            currentDevice.isEnabled = true
        } else if (statusCode.value == DeviceStatus.ENDED.code) {
            modeTitle.value = "已结束"
            modeColor.value = ThemeColors2.Blue66B9CE.color
            modeIcon.value = R.drawable.ic_done
            currentDevice.isEnabled = true
        }

        // The screen is always composed through SheetLayout, and the parameter sheet is layered
        // over it only while showSheet is true.
        SheetLayout(
            visible = showSheet.value,
            sheetState = sheetState,
            onDismissRequest = { showSheet.value = false },
            content = {
                WashModeContent(
                    currentDevice = currentDevice,
                    statusBarHeight = newState,
                    lazyListState = state,
                    isShowConfirmDialog = initState,
                    isShowAppoint = isEverScrolled,
                    isShowNotice = autoScrollBackward,
                    context = context,
                    isKnownShow = isCancelScroll,
                    screenWidth = width.value,
                    swtichFunctionList = menuText1,
                    coroutineScope = scope,
                    noticeContent = menuText,
                    model = model,
                    usermodeList = listData,
                    modelistData = productSeries,
                    modePackageData = otherMethod,
                    sectionList = productBrand,
                    modeSwitchValue = selected,
                    isSmartSort = isScrollBackward,
                    isEditing = isScrollForward,
                    currentMode = deviceBrand,
                    showText = modeTitle,
                    showColor = modeColor,
                    isShowTopAction = canScroll,
                    isFullParam = isFullParam,
                    preChangeModeId = working,
                    preChangeModeStatus = showDialog,
                    openBottomSheet = showSheet,
                    expandedKeys = deviceModel,
                    currentUIStatus = statusCode,
                    sheetState = sheetState,
                    settingList = hotModeList,
                    menuItem = settingTitles,
                    isShowMenu = isScrollConfig,
                    shake = showLoadingState,
                    vibrator = vibrator,
                    titleIcon = modeIcon,
                    selecMenuItem = selectedIndex,
                    isNeedOpenDevice = autoScrollForward,
                    menuIcon = settingIcons,
                )
            },
            sheetContent = {
                SheetContent(currentDevice, deviceBrand, showSheet, scope, sheetState)()
            }
        )

        // Back closes the full parameter panel first. Only a second back press, with the panel
        // closed, finishes the activity.
        BackHandler(true) {
            if (isFullParam.value) {
                isFullParam.value = false
            } else {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // getStringExtra returns null when the extra is missing, and toString turns that into the
        // text "null". That is why both the empty string and "null" fall back to the home device
        // below.
        val id = intent.getStringExtra("deviceId").toString()
        deviceId = id
        if (id.isEmpty() || id == "null") {
            deviceId =
                AppHelper.deviceList
                    .get(AppHelper.currentHomeIndex).deviceId
        }
       val sta= intent.getIntExtra("status",0)
        status = sta
        LogHelper.loge("status ==== $sta")
        // 全屏
        window.apply {
            // 内容延伸进状态栏
            decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            // The light-status-bar flag is OR-ed onto the fullscreen layout flags so that the
            // status bar icons draw dark over the transparent bar.
            decorView.systemUiVisibility = decorView.systemUiVisibility or
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        // The screen is locked to portrait, so it is never recreated for a rotation.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContent { 
            WashModeContent()
        }

    }

    /**
     * Lazy-list variant of a section: a header item, and while the section is expanded, one
     * ModeItem per mode. Background and icon images come from Optionals and fall back to an empty
     * string.
     */
    fun LazyListScope.ModeSection(
        sectionData: SectionData,
        isExpanded: Boolean,
        onHeaderClick: () -> Unit,
        onItemClick: (DeviceModeClone) -> Unit,
        onLongClick: (DeviceModeClone) -> Unit,
        onItemLeftClick: (DeviceModeClone) -> Unit,
        onToTopClick: (DeviceModeClone) -> Unit,
        onShowAppoint: () -> Unit,
        onShowConfirmDg: () -> Unit,
    ) {
        item {
            ModeSectionContent(isExpanded, onHeaderClick, sectionData)
        }

        if (isExpanded) {
            // Each callback is bound to its own item here, so the caller receives the exact mode
            // that was tapped, deleted, moved to the top or added.
            items(sectionData.items) { item ->
                ModeItem(
                    item.chineseName, item.programDesc, item.backgroundImage.orElse(""), item.whiteIcon.orElse(""),
                    item,
                    AppColor.Black.color,
                    onItemClick = { onItemClick(item) },
                    onItemDeleted = { onLongClick(item) },
                    0,
                    onOtherAddClick = { onItemLeftClick(item) },
                    onToTopClick = { onToTopClick(item) },
                )
            }
        }
    }

    /**
     * Section header. A collapsed section shows a 100 dp card with its title, a mode count and an
     * arrow, and an expanded one shows a 70 dp row with a collapse button. Tapping either form
     * calls onHeaderClick.
     */
    @Composable
    fun ModeSectionContent(isExpanded: Boolean, onHeaderClick: () -> Unit, sectionData: SectionData) {
            // The padding comes before the background and again after it, so the card sits 20 dp
            // in from each side and its text sits another 20 dp inside the card. The click target
            // is the area inside both insets.
            if (!isExpanded) {
                // 收起状态：标题、模式数量和右箭头
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(100.dp)
                        .padding(horizontal = 20.dp)
                        .background(AppColor.WhiteP80.color, RoundedCornerShape(24.dp))
                        .padding(horizontal = 20.dp)
                        .debounceClickable { onHeaderClick() }
                ) {
                    Column(modifier = Modifier.align(Alignment.CenterStart)) {
                        Text(
                            text = sectionData.headerText,
                            color = AppColor.Black.color,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.W500
                        )
                        Spacer(modifier = Modifier.height(4.dp))
                        // The count is read from items.size, so after LoadModeList removes the
                        // user's modes from a section, the number reflects only the modes that
                        // remain.
                        Text(
                            text = "共${sectionData.items.size}种洗涤模式",
                            color = AppColor.BlackP80.color,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.W400
                        )
                    }
                    Image(
                        painter = painterResource(drawable.arrow_right),
                        contentDescription = "",
                        modifier = Modifier
                            .size(18.dp)
                            .align(Alignment.CenterEnd)
                    )
                }
            } else {
                // 展开状态：标题和收起按钮
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(70.dp)
                        .padding(horizontal = 20.dp)
                        .debounceClickable { onHeaderClick() }
                ) {
                    Text(
                        text = sectionData.headerText,
                        modifier = Modifier.align(Alignment.CenterStart),
                        color = AppColor.BlackP50.color,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W400
                    )
                    Box(
                        modifier = Modifier
                            .size(40.dp, 32.dp)
                            .background(AppColor.WhiteP50.color, RoundedCornerShape(18.dp))
                            .align(Alignment.CenterEnd)
                    ) {
                        Image(
                            painter = painterResource(drawable.ic_expanded),
                            contentDescription = "",
                            modifier = Modifier
                                .size(18.dp)
                                .align(Alignment.Center)
                        )
                    }
                }
            }
    }

    /** The modes of one section, shown only while it is expanded. */
    @Composable
    fun ModeSectionContent2(
        isExpanded: Boolean, sectionData: SectionData, currentDevice: DeviceAppVO, showText: String, showColor: Color,
        isEditing: Boolean, isSmartSort: Boolean, isMachineRunning: Boolean, currentMode: DeviceModeClone, onShowAppoint: () -> Unit,
        onShowConfirmDg: () -> Unit, onItemClick: (DeviceModeClone) -> Unit, onLongClick: (DeviceModeClone) -> Unit,
        onItemLeftClick: (DeviceModeClone) -> Unit, onToTopClick: (DeviceModeClone) -> Unit
    ) {
        // Draws nothing while collapsed. Otherwise it draws a plain Column of NewModeItem rows,
        // each followed by a 16 dp gap, with isUser fixed to false and the top-sort icon set.
        if (isExpanded) Column(Modifier.padding(horizontal = 20.dp)) {
            sectionData.items.forEach { item ->
                NewModeItem(currentDevice, item, showText, showColor, isEditing, isSmartSort, drawable.ic_new_top, isWorkingFront = isMachineRunning,
                    isUser = false, currentMode = currentMode, onItemClick = onItemClick, onItemLongClick = { onLongClick(item) },
                    onItemLeftClick = onItemLeftClick, onSortClick = onToTopClick, onShowAppoint = onShowAppoint, onShowConfirmDg = onShowConfirmDg)
                Spacer(Modifier.height(16.dp))
            }
        }
    }

    @Composable
    fun LazyItemScope.ModeSectionDefault() = WashModeListComposables.lambda4(this)

    /** Content with a bottom sheet over it while [visible]. */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun SheetLayout(visible: Boolean, sheetState: SheetState, onDismissRequest: () -> Unit, content: @Composable () -> Unit, sheetContent: @Composable () -> Unit) {
        // The main content is always composed. The modal sheet is added on top only while visible,
        // so setting visible to false removes the sheet outright.
        content()
        if (visible) ModalBottomSheet(onDismissRequest = onDismissRequest, sheetState = sheetState) { sheetContent() }
    }

    /** Folds the status pill back once the list is scrolled. */
    class ScrollEffect(private val lazyListState: LazyListState, private val isShowTopAction: MutableState<Boolean>) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(p1: CoroutineScope) {
            // collectLatest follows the scrolling flag and only ever sets the pill flag to false.
            // Reopening the pill is left to its own tap handler.
            snapshotFlow { lazyListState.isScrollInProgress }.collectLatest { if (it) isShowTopAction.value = false }
        }
    }

    /** After the parameter sheet closes, the shown mode is taken again from the user list, with its changed-stats flag. */
    class ModeStateSyncEffect(
        private val currentDevice: DeviceAppVO, private val openBottomSheet: MutableState<Boolean>, private val currentMode: MutableState<DeviceModeClone>,
        private val preChangeModeId: MutableState<String>, private val preChangeModeStatus: MutableState<Boolean>,
        private val usermodeList: MutableState<SnapshotStateList<DeviceModeClone>>, private val sectionList: MutableState<SnapshotStateList<SectionData>>
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(p1: CoroutineScope) {
            // Nothing happens while the sheet is open. The work is done on the closing edge, after
            // the sheet may have changed the mode.
            if (openBottomSheet.value) return
            (usermodeList.value + sectionList.value.flatMap { it.items }).firstOrNull { it.id == currentMode.value.id }?.let { currentMode.value = it }
            // These record the mode id and its changed-stats flag as they stand once the sheet has
            // closed, as a baseline for later comparison.
            preChangeModeId.value = currentMode.value.id
            preChangeModeStatus.value = currentMode.value.modeStatsChanged.value
        }
    }

    /**
     * Applies the device's latest work state to the screen states. run is an ordinary function, so
     * every state write happens synchronously when the effect starts.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    class SyncDeviceState(
        private val currentDevice: DeviceAppVO, private val menuItem: MutableList<String>,private val coroutineScope: CoroutineScope,private val isNeedOpenDeviceDelegate:MutableState<Boolean>,private val currentUIStatusDelegate:MutableState<Int>,private val isWorkingFrontDelegate:MutableState<Boolean>,private val isEditingDelegate:MutableState<Boolean>,private val currentModeDelegate:MutableState<DeviceModeClone>,private val modeSwitchValueDelegate:MutableState<Int>,private val openBottomSheetDelegate:MutableState<Boolean>,private val sheetState: SheetState
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(p1: CoroutineScope) = run()
        fun run() {
            LogHelper.loge("------ currentDevice.workStatus.value = ${currentDevice.workState.value}   ${currentDevice.running}")
            // isNeedOpenDevice is true only when statusState equals "resting". The same test picks
            // the first menu title a few lines below.
            setStateBoolAppointDelegate(isNeedOpenDeviceDelegate,currentDevice.statusState.value=="resting")
            // The UI status takes the raw work-state code, and this drives the title, colour and
            // icon chain in the root composable.
            setStateIntIndexDelegate(currentUIStatusDelegate,currentDevice.workState.value.code)
            LogHelper.loge("------ isNeedOpenDevice = ${getStateBoolAppointDelegate(isNeedOpenDeviceDelegate)}")
            // 关机列表对应
            LogHelper.loge("------ currentDevice.deviceAlais.value = ${currentDevice.statusState.value}")
            menuItem[0]= if(currentDevice.statusState.value=="resting")"开机" else "关机"

            setStateBoolAlt(isWorkingFrontDelegate,currentDevice.running || currentDevice.workState.value==DeviceStatus.UVSTORAGE)
            // When the device starts running while the user is editing, editing ends and the shown
            // mode is reset to the device's current mode.
            if ( currentDevice.running && getStateBoolModeDelegate(isEditingDelegate)) {
                setStateModelDelegate(currentModeDelegate,currentDevice.currentMode)
                setStateBoolModeDelegate(isEditingDelegate,false)
            }
            //初始化切换
            setStateIntAlt(modeSwitchValueDelegate,if (currentDevice.workState.value==DeviceStatus.INRESERVATION) 1 else 0 )
            // If the parameter sheet is open, it is hidden in a new coroutine. HideSheetCompletion
            // then receives the coroutine's completion cause once the hide has finished or been
            // cancelled.
            if (getStateBoolLoadingDelegate(openBottomSheetDelegate)) {
                coroutineScope.launch {
                    sheetHideCoroutine(sheetState)
                }.invokeOnCompletion {
                        HideSheetCompletion(sheetState,openBottomSheetDelegate).invoke(it)
                }
            }
        }
    }

    /**
     * Reloads the device's current mode while it is working and copies it into both the device
     * object and the shown-mode state.
     */
    class RefreshCurrentMode(
        private val currentDevice: DeviceAppVO, private val model: DeviceViewModel, private val currentModeDelegate: MutableState<DeviceModeClone>
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(p1: CoroutineScope) = run()
        suspend fun run() {
            // Returns at once in every state except WORKING.
            if (currentDevice.workState.value != DeviceStatus.WORKING) return

            model.loadCurrentMode(currentDevice.deviceId)
            // The mode is taken only when updateResult is true. The Optional's get then requires
            // currentDeviceMode to be present, or it throws.
            if (model.updateResult.value == true) {
                currentDevice.currentMode =
                    DeviceModeClone.FACTORY.transform(model.uiState.device.current.currentDeviceMode.get())
                setStateModelDelegate(currentModeDelegate,currentDevice.currentMode)
            }
            LogHelper.loge("--------- currentmode ======${getStateModelDelegate(currentModeDelegate)}   ${currentDevice.currentMode.chineseName}")
        }
    }
    /**
     * Rebuilds the user list, the full mode list, the package map and the sections after the mode
     * switch changes. It works only while editing is on, and every write goes into the holders
     * shared with the root composable.
     */
    class LoadModeList(
        private val currentDevice: DeviceAppVO, private val model: DeviceViewModel,private val activity: WashModeListActivity,private val context: Context,private val isEditingDelegate:MutableState<Boolean>,private val modeSwitchValueDelegate:MutableState<Int>,private val isSmartSortDelegate:MutableState<Boolean>,private val usermodeListDelegate:MutableState<SnapshotStateList<DeviceModeClone>>,private val modelistDataDelegate:MutableState<SnapshotStateList<DeviceModeClone>>,private val modePackageDataDelegate:MutableState<Map<String, List<DeviceModeClone>>>,private val sectionListDelegate:MutableState<SnapshotStateList<SectionData>>
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(p1: CoroutineScope) = run()
        /**
         * Map-forEach action that turns one package group into a SectionData with a mutable copy
         * of its modes.
         */
        class AddSection(private val sectionListDelegate: MutableState<SnapshotStateList<SectionData>>) :Function2<String, List<DeviceModeClone>,Unit>{
            override fun invoke(packageName: String, list: List<DeviceModeClone>) {
                getStateStorageCacheDelegate(sectionListDelegate).add(SectionData(packageName, list.toMutableList()))

            }

        }
        /**
         * Orders sections by the package sort of their first mode, and a section whose first mode
         * has none gets 99. For example, first-mode sorts of 3, none and 0 give the order 0, 3,
         * 99.
         */
        class SectionComparator:Comparator<SectionData>{
            override fun compare(o1: SectionData, o2: SectionData): Int {
                return compareValues(
                    if (o1.items[0].modePackageSort.isPresent) o1.items[0].modePackageSort.get() else 99L,
                    if (o2.items[0].modePackageSort.isPresent) o2.items[0].modePackageSort.get() else 99L
                )
            }
        }
        suspend fun run() {
            // Returns unless the editing flag is set. In that case none of the lists below are
            // cleared or reloaded.
            if (!getStateBoolModeDelegate(isEditingDelegate)) return
            // Switch 0 maps to sort order 2 and switch 1 maps to sort order 1, and smart sort is
            // on only for order 1. For example, switch 1 gives sort order 1, smart sort true, and
            // a request with "1".
            currentDevice.sortOrder = if (getStateIntAlt(modeSwitchValueDelegate) == 0) 2 else 1
            setStateBoolPowerDelegate(isSmartSortDelegate,currentDevice.sortOrder==1)
            model.loadModes(
                activity.deviceId,
                (if (getStateIntAlt(modeSwitchValueDelegate)==0) 2 else 1).toString(),
            )
            LogHelper.loge("modeSwitchValue ======= ${getStateIntAlt(modeSwitchValueDelegate)}")
            // Both lists are cleared only after loadModes has returned, so the composables keep
            // the old entries until the new data arrives.
            getStateStorageBackupDelegate(usermodeListDelegate).clear()
            getStateStorageRecentDelegate(modelistDataDelegate).clear()
            // Without user modes nothing is rebuilt. The lists stay empty and a network toast is
            // shown instead.
            if (model.uiState.device.current.userModes.isPresent) {
                // 用户选择列表
                getStateStorageBackupDelegate(usermodeListDelegate).addAll(
                    model.uiState.device.current.userModes.get().map{
                        DeviceModeClone.FACTORY.transform(it)
                    }.toList()
                )

                //模式列表
                if (model.uiState.device.current.modes.isPresent) {
                    getStateStorageRecentDelegate(modelistDataDelegate).addAll(model.uiState.device.current.modes.get().map{
                        DeviceModeClone.FACTORY.transform(it)
                    })
                }
                setStateMapDelegate(modePackageDataDelegate,emptyMap())
                getStateStorageCacheDelegate(sectionListDelegate).clear()
                // The full list and the user list are joined and grouped by package name, and
                // modes with no package go under a fixed fallback title. groupBy keeps keys in
                // first-appearance order and never creates an empty group, so every section has an
                // items[0] for the comparator.
                setStateMapDelegate(modePackageDataDelegate,(getStateStorageRecentDelegate(modelistDataDelegate) + getStateStorageBackupDelegate(usermodeListDelegate)).groupBy{
                    if (it.modePackageName.isPresent)  it.modePackageName.get() else "更多程序"
                })
                val addSection=AddSection(sectionListDelegate)
                getStateMapDelegate(modePackageDataDelegate).forEach(addSection)
                // Sorting is skipped for a single section. With two or more, SectionComparator
                // orders them.
                if (getStateStorageCacheDelegate(sectionListDelegate).size>1)
                    getStateStorageCacheDelegate(sectionListDelegate).sortWith (SectionComparator())
                // Every mode is renumbered after sorting: its package sort becomes its section's
                // index and its sort becomes its position in that section. toByte wraps for
                // positions above 127.
                getStateStorageCacheDelegate(sectionListDelegate).forEachIndexed { sectionIndex,it->
                    it.items.forEachIndexed { idx, mode ->
                        mode.modePackageSort = Optional.of(sectionIndex.toLong())
                        mode.sort = idx.toByte()
                    }
                }
                // w1 collects, in section order, the section modes that the user list contains,
                // using DeviceModeClone equality.
                val w1= mutableStateListOf<DeviceModeClone>()
                getStateStorageCacheDelegate(sectionListDelegate).map {
                    w1.addAll(it.items.filter {
                        getStateStorageBackupDelegate(usermodeListDelegate).contains(it)
                    })
                }
                // Copies the renumbered sort and package sort onto each user mode whose programNum
                // matches. When several collected modes share a programNum, the last match wins.
                getStateStorageBackupDelegate(usermodeListDelegate).forEach{it1->
                    w1.forEach{it2->
                        if (it1.programNum==it2.programNum){
                            it1.sort=it2.sort
                            it1.modePackageSort=it2.modePackageSort
                        }
                    }
                }
                LogHelper.loge(getStateStorageBackupDelegate(usermodeListDelegate).toList().toString())
                // Each section is narrowed to the items not in the user list. subtract keeps the
                // section's order and drops duplicates.
                getStateStorageCacheDelegate(sectionListDelegate).forEach{
                    // Each section gets a fresh snapshot list holding only the modes that are not
                    // in the user list, so the user's modes appear only in the user list.
                    it.items=mutableStateListOf<DeviceModeClone>().also{itd->
                        itd+=it.items.subtract(getStateStorageBackupDelegate(usermodeListDelegate))
                    }
                }
            } else ToastHelper.showContextToast(context,"请检查网络设置")
        }

    }
    /**
     * Clears the open-sheet flag and does not animate the sheet.
     */
    class CloseBottomSheet(private val openBottomSheetDelegate:MutableState<Boolean>): Function0<Unit>{
        override fun invoke() {
            setStateBoolLoadingDelegate(openBottomSheetDelegate,false)
        }
    }
    /**
     * Opens the fault-reminder web page for this device. It reads contentarr[1] as the fault code,
     * so contentarr needs at least two entries, and it ignores the string argument.
     */
    class OpenFaultReminder(private val activity: WashModeListActivity,private val context: Context,private val currentDevice: DeviceAppVO,private val contentarr:List<String>): Function1<String,Unit> {
        override fun invoke(it: String) {
            activity.startActivity(
                Intent(
                    context, RallatoWebview::class.java
                ).putExtra("url", HostConfig.host + "fault-reminder?deviceId=${currentDevice.deviceId}&faultCode=${contentarr[1].toString()}")
            )
        }
    }
    /**
     * Records the washer-lack dismissal for this device in AppSession and then hides the dialog.
     */
    class DismissWasharLack(private val activity: WashModeListActivity,private val isKnownShowDelegate:MutableState<Boolean>): Function1<String,Unit>{
        override fun invoke(it: String) {
            AppSession.INSTANTCE.putWasharLackCD(activity.deviceId)
            setStateBoolDialogDelegate(isKnownShowDelegate,false)
        }
    }
    /**
     * Same as DismissWasharLack, but records the steam-lack dismissal.
     */
    class DismissSteamLack(private val activity: WashModeListActivity,private val isKnownShowDelegate:MutableState<Boolean>): Function1<String,Unit>{
        override fun invoke(it: String) {
            AppSession.INSTANTCE.putSteamLackCD(activity.deviceId)
            setStateBoolDialogDelegate(isKnownShowDelegate,false)
        }
    }

    /**
     * Layout for the screen, drawn back to front inside one Box: the background colour, a blurred
     * device image, the mode list, the fading status-bar and title backgrounds, the title bar, the
     * status pill, the menu, the dialogs, the editing bar and the full parameter panel. Later
     * children in the Box draw over earlier ones.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun WashModeContent(
        currentDevice: DeviceAppVO,
        statusBarHeight: Dp,
        lazyListState: LazyListState,
        isShowConfirmDialog: MutableState<Boolean>,
        isShowAppoint: MutableState<Boolean>,
        isShowNotice: MutableState<Boolean>,
        context: Context,
        isKnownShow: MutableState<Boolean>,
        screenWidth: Float,
        swtichFunctionList: MutableState<SnapshotStateList<FunctionClone>>,
        coroutineScope: CoroutineScope,
        noticeContent: MutableState<String>,
        model: DeviceViewModel,
        usermodeList: MutableState<SnapshotStateList<DeviceModeClone>>,
        modelistData: MutableState<SnapshotStateList<DeviceModeClone>>,
        modePackageData: MutableState<Map<String, List<DeviceModeClone>>>,
        sectionList: MutableState<SnapshotStateList<SectionData>>,
        modeSwitchValue: MutableState<Int>,
        isSmartSort: MutableState<Boolean>,
        isEditing: MutableState<Boolean>,
        currentMode: MutableState<DeviceModeClone>,
        showText: MutableState<String>,
        showColor: MutableState<Color>,
        isShowTopAction: MutableState<Boolean>,
        isFullParam: MutableState<Boolean>,
        preChangeModeId: MutableState<String>,
        preChangeModeStatus: MutableState<Boolean>,
        openBottomSheet: MutableState<Boolean>,
        expandedKeys: MutableState<SnapshotStateList<String>>,
        currentUIStatus: MutableState<Int>,
        sheetState: SheetState,
        settingList: MutableState<SnapshotStateList<DeviceSettingClone>>,
        menuItem: MutableList<String>,
        isShowMenu: MutableState<Boolean>,
        shake: MutableState<Boolean>,
        vibrator: Vibrator,
        titleIcon: MutableState<Int>,
        selecMenuItem: MutableState<Int>,
        isNeedOpenDevice: MutableState<Boolean>,
        menuIcon: List<Int>,
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(RustColors.colorOf(JIColor.BrownBackD6CDC8()))
        ) {
            AsyncImage(
                model = currentDevice.backgroundImageUrl,
                contentDescription = "背景图",
                modifier = Modifier
                    .fillMaxSize()
                    .blur(40.dp)
                    .clipToBounds(),
                contentScale = ContentScale.Crop
            )

            // The list starts 48 dp below the status bar, so its first items begin beneath the
            // title area.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = 48.dp + statusBarHeight),
                state = lazyListState,
                content = LazyListContent(
                    currentDevice, this@WashModeListActivity, context, isKnownShow, screenWidth, swtichFunctionList, coroutineScope,
                    noticeContent, isShowNotice, model, usermodeList, modelistData, modePackageData, sectionList, modeSwitchValue,
                    isSmartSort, isEditing, isShowConfirmDialog, currentMode, showText, showColor, isShowTopAction, isFullParam,
                    preChangeModeId, preChangeModeStatus, openBottomSheet, expandedKeys, currentUIStatus, isShowAppoint, sheetState,
                    settingList
                )
            )

            // Status bar background, shown once the list is scrolled
            Box(
                modifier = Modifier
                    .height(statusBarHeight)
                    .fillMaxWidth()
                    .graphicsLayer {
                        // The alpha is read inside graphicsLayer, so scrolling only redraws this
                        // layer and does not recompose. The white fills in as soon as the list has
                        // left its top.
                        alpha = if (lazyListState.canScrollBackward) 1f else 0f
                    }
                    .background(Color.White)
            )

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = statusBarHeight)
                    .background(Color.Transparent)
            ) {
                Box(
                    modifier = Modifier
                        .height(54.dp)
                        .fillMaxWidth()
                        .graphicsLayer {
                            alpha = if (lazyListState.canScrollBackward) 1f else 0f
                        }
                        .background(Color.White)
                )

                // The nickname and the three indicator icons show only when the device is not
                // running and not in an exception. The nickname also needs the state not to be
                // ENDED, and each icon needs its own field to be non-empty.
                TitleBar(
                    0f,
                    if (!currentDevice.isRunning && currentDevice.workState.value != DeviceStatus.EXCEPTION && currentDevice.workState.value != DeviceStatus.ENDED) currentDevice.nickName else "",
                    rightIconId = R.drawable.ic_menu,
                    isShowLiq = !currentDevice.isRunning && currentDevice.workState.value != DeviceStatus.EXCEPTION && currentDevice.addressState.value.isNotEmpty(),
                    isShowSteam = !currentDevice.isRunning && currentDevice.workState.value != DeviceStatus.EXCEPTION && currentDevice.dataVersion.isNotEmpty(),
                    isShowSoft = !currentDevice.isRunning && currentDevice.workState.value != DeviceStatus.EXCEPTION && currentDevice.deviceLocation.isNotEmpty(),
                    onBackClicked = {
                        (context as? Activity)?.finish()
                    },
                    onActionClicked = PowerMenuAction(menuItem, currentDevice, isShowMenu),
                    modifier = Modifier.graphicsLayer {
                        alpha = 1f
                    }
                )

                // Status pill replaces the title while a program is active, after an exception or when finished
                if (currentDevice.isRunning || currentDevice.workState.value == DeviceStatus.EXCEPTION || currentDevice.workState.value == DeviceStatus.ENDED) {
                    Box(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .graphicsLayer {
                                // This fades the opposite way from the white bars: the pill is
                                // fully visible at the top of the list and hidden once the list is
                                // scrolled.
                                alpha = if (lazyListState.canScrollBackward) 0f else 1f
                            }
                            .noRippleClickable(onClick = ToggleTopAction(isShowTopAction))
                    ) {
                        // When the flag is on, a wide black control row is shown. When it is off,
                        // a compact animated pill shows the title, colour and icon chosen in the
                        // root composable.
                        if (isShowTopAction.value) {
                            Row(
                                modifier = Modifier
                                    .size(240.dp, 48.dp)
                                    .background(Color.Black, RoundedCornerShape(24.dp))
                                    .padding(start = 20.dp, end = 4.dp)
                                    .noRippleClickable(onClick = ToggleTopAction(isShowTopAction)),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Text(
                                    text = currentDevice.statusText.value,
                                    color = Color.White,
                                    fontSize = 15.sp,
                                    fontWeight = FontWeight.W500
                                )
                                Spacer(modifier = Modifier.weight(1f))
                                // CJK characters and spaces are dropped, then the rest is split at
                                // ':'. For example, "08:30" gives hour 8 and minute 30, and
                                // "1:2:3" gives hour 1 and minute 3. Text with no ':' gives a
                                // single part and no clock, and non-numeric leftovers make toInt
                                // throw.
                                if (currentDevice.workState.value == DeviceStatus.INRESERVATION) {
                                    // Drop Chinese characters and spaces, then split the reservation time at ':'
                                    val parts = Regex("[\u4e00-\u9fa5]")
                                        .replace(currentDevice.appointFinishTime.value, "")
                                        .replace(" ", "")
                                        .split(":")
                                    if (parts.size > 1) {
                                        val hour = parts.first().trim().toInt()
                                        val minute = parts.last().toInt()
                                        ClockView(
                                            hours = hour,
                                            minutes = minute,
                                            clockDiameter = 40,
                                            isFullBg = true,
                                            bgColor = AppColors.Green64AD92.color,
                                            lineColor = AppColors.White.color,
                                            onClick = {
                                                isShowAppoint.value = true
                                            }
                                        )
                                    }
                                } else if (currentDevice.lockedState.value) {
                                } else if (currentDevice.workState.value == DeviceStatus.ENDED) {
                                    Box(
                                        modifier = Modifier
                                            .size(72.dp, 32.dp)
                                            .background(AppColors.WhiteP20.color, CircleShape)
                                    ) {
                                        Text(
                                            text = "请取衣",
                                            modifier = Modifier.align(Alignment.Center),
                                            color = AppColors.White.color,
                                            fontSize = 12.sp
                                        )
                                    }
                                } else {
                                    Box(
                                        modifier = Modifier
                                            .size(40.dp)
                                            .background(AppColors.Blue66B9CE.color, CircleShape)
                                    ) {
                                        // Shows the pause icon while working and the start icon
                                        // otherwise. The shake modifier follows the shake state
                                        // that PowerToggleClick receives.
                                        AnimatedImageSwitcher(
                                            if (currentDevice.workState.value == DeviceStatus.WORKING) R.drawable.ic_newui_small_paused else R.drawable.ic_newui_small_start,
                                            Modifier
                                                .size(24.dp)
                                                .align(Alignment.Center)
                                                .shakeEffect(shake.value)
                                                .noRippleClickable(onClick = PowerToggleClick(currentDevice, context, vibrator, coroutineScope, shake, isShowTopAction, currentUIStatus, model)),
                                            600
                                        )
                                    }
                                }
                                Spacer(modifier = Modifier.width(10.dp))
                                // The stop button is hidden once the program has ended. Tapping it
                                // opens the confirm dialog.
                                if (currentDevice.workState.value != DeviceStatus.ENDED) {
                                    Box(
                                        modifier = Modifier
                                            .size(40.dp)
                                            .background(AppColors.WhiteP50.color, CircleShape)
                                    ) {
                                        Image(
                                            painter = painterResource(R.drawable.ic_newui_small_stop),
                                            contentDescription = null,
                                            modifier = Modifier
                                                .size(20.dp)
                                                .align(Alignment.Center)
                                                .noRippleClickable {
                                                    isShowConfirmDialog.value = true
                                                },
                                            contentScale = ContentScale.Crop
                                        )
                                    }
                                }
                            }
                        } else {
                            // The corner animation runs only while the device is working. In every
                            // other state the box is drawn static in the chosen colour.
                            WorkingAnimateCornerBox(
                                118.dp,
                                40.dp,
                                color = showColor.value,
                                isAniStart = currentDevice.workState.value == DeviceStatus.WORKING
                            )
                            Row(modifier = Modifier.align(Alignment.Center)) {
                                Image(
                                    painter = painterResource(titleIcon.value),
                                    contentDescription = null,
                                    modifier = Modifier.size(16.dp)
                                )
                                Text(
                                    text = showText.value,
                                    modifier = Modifier.padding(start = 4.dp),
                                    color = if (currentDevice.workState.value == DeviceStatus.ENDED) AppColors.BlackP40.color else showColor.value,
                                    fontSize = 14.sp
                                )
                            }
                        }
                    }
                }
            }

            // The menu sits at the top end of the screen, and its items receive the menu titles
            // and icons along with the device and model.
            RallatoMenu(isShowMenu.value, 20.dp, 80.dp, Modifier.align(Alignment.TopEnd)) {
                MenuItemsContent(menuItem, currentDevice, coroutineScope, context, this@WashModeListActivity, selecMenuItem,
                    isShowMenu, model, isNeedOpenDevice, menuIcon)(this)
            }

            // Confirming starts the chosen mode, or powers the device off while it runs.
            if (isShowConfirmDialog.value) {
                ModeContentBody(this@WashModeListActivity, currentDevice, isShowConfirmDialog, currentMode, coroutineScope, model, context,
                    currentUIStatus, usermodeList, modelistData, modePackageData, sectionList)()
            }

            // The appointment sheet, opened from the mode list or the reservation countdown.
            PopUpBack(isShowAppoint.value, { isShowAppoint.value = false }) {
                AppointContent(currentDevice, isShowAppoint, currentUIStatus, currentMode)()
            }

            // The notice dialog has a single button, and all three callbacks only hide it.
            NoticeDialog(
                "温馨提醒",
                noticeContent.value,
                "我知道了",
                showDialog = isShowNotice.value,
                isShowCancel = false,
                onDismiss = {
                    isShowNotice.value = false
                },
                onConfirm = {
                    isShowNotice.value = false
                },
                onCancle = {
                    isShowNotice.value = false
                }
            )

            // While editing, a bar at the bottom holds the button that ends editing.
            AnimatedVisibility(
                visible = isEditing.value,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                CompleteButtonContent(isEditing)(this)
            }

            // The full parameter panel is pinned to the bottom. While the device runs it is titled
            // with the status text, and otherwise with the chosen mode's name.
            if (isFullParam.value) Box(Modifier.align(Alignment.BottomCenter)) {
                WashParamHomeSheet(
                    deviceId = deviceId,
                    currentModeName = if (currentDevice.isRunning) currentDevice.statusText.value else currentMode.value.chineseName,
                    currentModeIn = currentMode.value,
                    isShow = isFullParam.value,
                    isWorking = currentDevice.isRunning,
                    onConfirmClick = ResetAppAction(coroutineScope, isFullParam),
                    onCancelClick = { isFullParam.value = false }
                )
            }
        }
    }

    /**
     * Every helper here only reads or assigns MutableState.value. The different names do not
     * change behaviour, so any getter or setter can stand in for another.
     */
    companion object {
        fun <T> getStateStorageBackupDelegate(state: MutableState<T>) = state.value
        fun <T> getStateStorageCacheDelegate(state: MutableState<T>) = state.value
        fun <T> getStateStorageRecentDelegate(state: MutableState<T>) = state.value
        fun <T> getStateStorageAltDelegate(state: MutableState<T>) = state.value
        fun <T> getStateStorageDelegate(state: MutableState<T>) = state.value
        fun <T> getStateUsermodeList(state: MutableState<T>) = state.value
        fun <T> getStateMapDelegate(state: MutableState<T>) = state.value
        fun <T> getStateModelDelegate(state: MutableState<T>) = state.value
        fun <T> getStateTextDelegate(state: MutableState<T>) = state.value
        fun <T> getStateTextStatusDelegate(state: MutableState<T>) = state.value
        fun <T> getStateColorPacked(state: MutableState<T>) = state.value
        fun <T> getStateIntAlt(state: MutableState<T>) = state.value
        fun <T> getStateIntCountDelegate(state: MutableState<T>) = state.value
        fun <T> getStateBoolOn(state: MutableState<T>) = state.value
        fun <T> getStateBoolMode(state: MutableState<T>) = state.value
        fun <T> getStateBoolModeDelegate(state: MutableState<T>) = state.value
        fun <T> getStateBoolSpinnerDelegate(state: MutableState<T>) = state.value
        fun <T> getStateBoolDialogDelegate(state: MutableState<T>) = state.value
        fun <T> getStateBoolLoadingDelegate(state: MutableState<T>) = state.value
        fun <T> getStateBoolAppointDelegate(state: MutableState<T>) = state.value
        fun <T> getStateBoolPowerDelegate(state: MutableState<T>) = state.value
        fun <T> getStateBoolFlagDelegate(state: MutableState<T>) = state.value
        fun <T> getStateBoolBusyDelegate(state: MutableState<T>) = state.value
        fun <T> getStateBoolAlt(state: MutableState<T>) = state.value
        fun <T> setStateStorageDelegate(state: MutableState<T>, value: T) { state.value = value }
        fun <T> setStateMapDelegate(state: MutableState<T>, value: T) { state.value = value }
        fun <T> setStateModelDelegate(state: MutableState<T>, value: T) { state.value = value }
        fun <T> setStateTextDetailDelegate(state: MutableState<T>, value: T) { state.value = value }
        fun <T> setStateIntAlt(state: MutableState<T>, value: T) { state.value = value }
        fun <T> setStateIntIndexDelegate(state: MutableState<T>, value: T) { state.value = value }
        fun <T> setStateIntSelectedDelegate(state: MutableState<T>, value: T) { state.value = value }
        fun <T> setStateBoolModeDelegate(state: MutableState<T>, value: T) { state.value = value }
        fun <T> setStateBoolTimerDelegate(state: MutableState<T>, value: T) { state.value = value }
        fun <T> setStateBoolSpinnerDelegate(state: MutableState<T>, value: T) { state.value = value }
        fun <T> setStateBoolSheetDelegate(state: MutableState<T>, value: T) { state.value = value }
        fun <T> setStateBoolDialogDelegate(state: MutableState<T>, value: T) { state.value = value }
        fun <T> setStateBoolPowerDelegate(state: MutableState<T>, value: T) { state.value = value }
        fun <T> setStateBoolLoadingDelegate(state: MutableState<T>, value: T) { state.value = value }
        fun <T> setStateBoolFlagDelegate(state: MutableState<T>, value: T) { state.value = value }
        fun <T> setStateBoolFlagAlt(state: MutableState<T>, value: T) { state.value = value }
        fun <T> setStateBoolConfirmDelegate(state: MutableState<T>, value: T) { state.value = value }
        fun <T> setStateBoolBusyDelegate(state: MutableState<T>, value: T) { state.value = value }
        fun <T> setStateBoolAppointDelegate(state: MutableState<T>, value: T) { state.value = value }
        fun <T> setStateBoolCount(state: MutableState<T>, value: T) { state.value = value }
        fun <T> setStateBoolAlt(state: MutableState<T>, value: T) { state.value = value }
    }
}

/**
 * Does the same as AddSection: each package group becomes one SectionData appended to the shared
 * section list.
 */
class SectionGroupAccumulator(private val sectionList: MutableState<SnapshotStateList<SectionData>>) :
    (String, List<DeviceModeClone>) -> Unit {
    override fun invoke(key: String, value: List<DeviceModeClone>) {
        sectionList.value.add(
            SectionData(
                headerText = key, items = value.toMutableList()
            )
        )
    }
}

/**
 * Same ordering as SectionComparator: sections are compared by their first mode's package sort,
 * and a missing value counts as 99. An empty section would throw at items[0].
 */
class SectionPriceComparator : Comparator<SectionData> {
    override fun compare(o1: SectionData, o2: SectionData): Int {
        val weight01: Long = if (o1.items[0].modePackageSort.isPresent) {
            o1.items[0].modePackageSort.get()
        } else {
            99
        }
        val weight02: Long = if (o2.items[0].modePackageSort.isPresent) {
            o2.items[0].modePackageSort.get()
        } else {
            99
        }

        return compareValues(weight01, weight02)
    }
}

/**
 * Builds the confirm dialog for the shown mode and passes the shared list states to
 * ModeSelectCallback, which receives them when the user confirms.
 */
class ModeContentBody(
    private val activity: WashModeListActivity,
    private val currentDevice: DeviceAppVO,
    private val isShowConfirmDialog: MutableState<Boolean>,
    private val currentMode: MutableState<DeviceModeClone>,
    private val coroutineScope: CoroutineScope,
    private val model: DeviceViewModel,
    private val context: Context,
    private val currentUIStatus: MutableState<Int>,
    private val usermodeList: MutableState<SnapshotStateList<DeviceModeClone>>,
    private val modelistData: MutableState<SnapshotStateList<DeviceModeClone>>,
    private val modePackageData: MutableState<Map<String, List<DeviceModeClone>>>,
    private val sectionList: MutableState<SnapshotStateList<SectionData>>,
) {
    /**
     * RequiresApi makes this composable valid only on API 26 or higher. Dismissing the dialog only
     * clears its flag.
     */
    @RequiresApi(Build.VERSION_CODES.O) @SuppressLint("RememberReturnType")
    @Composable
    operator fun invoke() {
        ConfirmDialogContent(
            currentMode.value.chineseName,
            activity.deviceId,
            currentDevice.running,
            ModeSelectCallback(
                coroutineScope,
                currentDevice,
                activity,
                model,
                context,
                currentUIStatus,
                usermodeList,
                modelistData,
                modePackageData,
                sectionList,
                currentMode,
                isShowConfirmDialog
            ),
            {
                isShowConfirmDialog.value = false
            },
        )
    }
}

/**
 * Content of the parameter sheet: WashParamHomeSheet for the shown mode, with confirm and cancel
 * both closing the sheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
class SheetContent(
    private val currentDevice: DeviceAppVO,
    private val currentMode: MutableState<DeviceModeClone>,
    private val openBottomSheet: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val sheetState: SheetState,
) {
    @Composable
    operator fun invoke() {
        WashParamHomeSheet(
            currentDevice.deviceId,
            currentMode.value.chineseName,
            currentMode.value,
            openBottomSheet.value,
            currentDevice.running,
            onConfirmClick = {
                coroutineScope.launch { sheetState.hide() }.invokeOnCompletion {
                    // The flag is cleared only if the sheet is no longer visible once the hide job
                    // completes. If the hide was cancelled and the sheet is still showing, the
                    // flag stays true.
                    if (!sheetState.isVisible) {
                        openBottomSheet.value = false
                    }
                }
            },
            onCancelClick = {
                coroutineScope.launch { sheetState.hide() }.invokeOnCompletion {
                    // Cancel closes the sheet the same way confirm does, so the shared flag and
                    // the sheet state stay in step whichever button is pressed.
                    if (!sheetState.isVisible) {
                        openBottomSheet.value = false
                    }
                }
            },
        )
    }
}

/* 预约 */
class AppointContent(
    private val currentDevice: DeviceAppVO,
    private val isShowAppoint: MutableState<Boolean>,
    private val currentUIStatus: MutableState<Int>,
    private val currentMode: MutableState<DeviceModeClone>,
) {
    /**
     * Chooses the time text for the appointment dialog. A running dishwasher in reservation uses
     * progressState and any other running device uses remainTimeState. An exception state with
     * loading set also uses remainTimeState. An idle device uses "0" when its counter is 0, and
     * otherwise the mode's predicted run time.
     */
    @Composable
    operator fun invoke() {
        val currentOrReserved: String = currentDevice.run {
            if (running) {
                LogHelper.loge("111111111111")
                if (deviceType == DeviceType.DISHWASHER && workState.value == DeviceStatus.INRESERVATION) {
                    progressState.value
                } else {
                    remainTimeState.value
                }
            } else if (workState.value == DeviceStatus.EXCEPTION && loadingState.value) {
                LogHelper.loge("222222222")
                remainTimeState.value
            } else {
                if (counterState.value == 0) {
                    LogHelper.loge("3333333333")
                    "0"
                } else {
                    LogHelper.loge("4444444444    " + this@AppointContent.currentMode.value.predictExecTime)
                    this@AppointContent.currentMode.value.predictExecTime.toString()
                }
            }
        }
        // Confirming closes the pop-up and sets the UI status to the reservation code, so the
        // reservation title and colour show before the device reports its new work state.
        AppointDialogContent(
            DeviceViewModel.INSTANTCE,
            currentDevice,
            currentOrReserved,
            currentMode.value,
            modestatsList = currentMode.value.modeStatsList,
            onClose = {
                isShowAppoint.value = false
            },
            onConfirm = {
                isShowAppoint.value = false
                currentUIStatus.value = DeviceStatus.INRESERVATION.code
            },
        )
    }
}

/**
 * Callable that hides the notice dialog.
 */
class DismissNoticeDialog(private val isShowNotice: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        isShowNotice.value = false
    }
}

/**
 * Callable that hides the appointment pop-up.
 */
class DismissAppointDialog(private val isShowAppoint: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        isShowAppoint.value = false
    }
}
