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
import d.j
import org.burnoutcrew.reorderable.rememberReorderableLazyListState

class WashModeListActivity : NoFontScaleActivity() {
    /**
     * Evaluated when the activity is constructed, so AppHelper.deviceList must already hold an
     * entry at currentHomeIndex. onCreate then replaces this value with the intent's id when one
     * is given.
     */
    var deviceId =
        AppHelper.deviceList[AppHelper.currentHomeIndex].deviceId
        private set
    var status =
        DeviceStatus.UNUSED.code
        private set

    /**
     * toString leaves out headerText, so logged sections show only their items.
     */
    data class SectionData(val headerText: String, var items: List<DeviceModeClone>) {
        override fun toString(): String = "SectionData(items=$items)"
    }

    /**
     * Registered as a property initializer so the launcher exists before the activity is started.
     * The result callback is empty, so any returned result is dropped.
     */
    private val resultLauncher = registerForActivityResult(j()) {}

    /**
     * Emits three list items per section in a fixed order: header, mode content, then the default
     * block.
     */
    fun LazyListScope.ModeSection(
        sectionData: SectionData,
        currentDevice: DeviceAppVO,
        showText: String,
        temperature: Long,
        bool: Boolean,
        bool1: Boolean,
        bool2: Boolean,
        currentMode: DeviceModeClone,
        showSetColorBtn: Boolean,
        onHeaderClick: () -> Unit,
        onLongClick: (DeviceModeClone) -> Unit,
        onItemClick: (mode: DeviceModeClone) -> Unit,
        onItemLeftClick: (mode: DeviceModeClone) -> Unit,
        onToTopClick: (mode: DeviceModeClone) -> Unit,
        onShowAppoint: () -> Unit,
        onShowConfirmDg: () -> Unit
    ) {
        item {
            ModeSectionContent(
                showSetColorBtn,
                onHeaderClick,
                sectionData,
            )
        }
        item {
            ModeSectionContent2(
                showSetColorBtn,
                sectionData,
                currentDevice,
                showText,
                temperature,
                bool,
                bool1,
                bool2,
                currentMode,
                onShowAppoint,
                onShowConfirmDg,
                onItemClick,
                onLongClick,
                onItemLeftClick,
                onToTopClick
            )
        }
        item {
            ModeSectionDefault()
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun WashModeContent(model: DeviceViewModel = DeviceViewModel.INSTANTCE) {
        val scope = rememberCoroutineScope()
        val context = LocalContext.current
        val deviceList = AppHelper.deviceList
        // firstOrNull keeps the first match, so a duplicated deviceId resolves to its earliest
        // entry.
        val deviceIndex = deviceList.indexOf(AppHelper.deviceList.firstOrNull {
            it.deviceId == this.deviceId
        })
        // Falls back to the first device when the id is not found
        val currentDevice = AppHelper.deviceList[if (deviceIndex <= 0) 0 else deviceIndex]
        val deviceBrand = remember {
            mutableStateOf(
                currentDevice.brand
            )
        }
        val working = remember {
            mutableStateOf("")
        }
        val showDialog = remember {
            mutableStateOf(false)
        }
        val density = LocalDensity.current.density
        val newState = pxToDp(AppHelper.getStatusBarHeight(context))
        val width = LocalConfiguration.current.screenWidthDp.dp
        // The status bar height is added because onCreate lets content draw under the status bar.
        val height = LocalConfiguration.current.screenHeightDp.dp + newState
        val homeDeviceStatus = AppHelper.deviceList[AppHelper.currentHomeIndex].deviceStatus
        // Seeded once from the intent's status. Later changes go through this state, not the
        // property.
        val statusCode = remember {
            mutableStateOf(status)
        }
        val isFullParam = remember {
            mutableStateOf(false)
        }
        val isScrollConfig = remember {
            mutableStateOf(false)
        }
        val isScrollForward = remember {
            mutableStateOf(false)
        }
        val isScrollBackward = remember {
            mutableStateOf(false)
        }
        val initState = remember {
            mutableStateOf(false)
        }
        val isEverScrolled = remember {
            mutableStateOf(false)
        }
        val isCancelScroll = remember {
            mutableStateOf(true)
        }
        val canScroll = remember {
            mutableStateOf(false)
        }
        val canScroll1 = remember {
            mutableStateOf(true)
        }
        val autoScrollForward = remember {  mutableStateOf(false) }
        val autoScrollBackward  = remember {  mutableStateOf(false) }
        val menuText = remember {
            mutableStateOf("")
        }
        val selectedIndex = remember {  mutableStateOf(0) }
        val settingTitles = listOf("关机", "设备消息", "更多设置")
        val settingIcons = listOf(R.drawable.ic_power, R.drawable.ic_dmsg, R.drawable.ic_new_setting)
        val startOffset = remember {  mutableStateOf(0.dp) }
        val endOffset = remember {  mutableStateOf(0.dp) }
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        // Only the sheet visibility is saveable, so it survives recreation while the other flags
        // here reset.
        val showSheet = rememberSaveable { mutableStateOf(false) }
        val headerItems = remember {  mutableStateOf(listOf<SectionData>()) }

        val menuText1 = remember {  mutableStateOf(mutableStateListOf<String>()) }
        val hotModeList = remember {  mutableStateOf(mutableStateListOf<String>()) }
        val listData = remember {
            mutableStateOf(mutableStateListOf<DeviceModeClone>())
        }
        val otherMethod = remember {
            mutableStateOf<Map<String, String>>(mapOf())
        }
        val productBrand = remember {  mutableStateOf(mutableStateListOf<String>()) }
        val productSeries = remember {
            mutableStateOf(mutableStateListOf<String>())
        }
        val deviceModel = remember {
            mutableStateOf(mutableStateListOf<String>())
        }

        val modeTitle = remember { mutableStateOf("") }
        val modeColor = remember { mutableStateOf(ThemeColors2.BlackP40.color) }
        val modeIcon = remember { mutableStateOf(R.drawable.ic_working) }
        val selected  = remember { mutableStateOf(0) }
        val running1 = remember {
            // Seeded once. A device held in UV storage also counts as running.
            mutableStateOf(currentDevice.running || currentDevice.deviceStatus.value == DeviceStatus.UVSTORAGE)
        }
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        val showLoadingState = remember {
            mutableStateOf(false)
        }
        rememberScrollState()
        val state = rememberLazyListState()
        // Removes the entry first, so the insert index applies to the shortened list. For example,
        // [A,B,C] moved from 0 to 2 gives [B,C] and then [B,C,A].
        rememberReorderableLazyListState(
            onMove = { from, to ->
                listData.value.add(to.index, listData.value.removeAt(from.index))
            }
        )

        val lifecycleOwner = LocalLifecycleOwner.current
        // remember keeps one observer instance across recompositions, so the same object is passed
        // on each SideEffect run.
        val observer: LifecycleEventObserver = remember {
            ModeLifecycleObserver(
                scope, listData, model, this@WashModeListActivity, currentDevice, context,
                deviceModel, state, selected, productSeries, menuText1, hotModeList,
                otherMethod, productBrand, deviceBrand
            )
        }
        val systemUiController = rememberSystemUiController()
        val useDarkIcons = true
        // SideEffect runs after every successful recomposition, not just the first.
        SideEffect {
            lifecycleOwner.lifecycle.addObserver(observer)
            systemUiController.setStatusBarColor(Color.Transparent, darkIcons = useDarkIcons)
        }

        LaunchedEffect(key1 = state,
            block = ScrollEffect(state, canScroll)
        )

        // Restarts on every sheet open and close, re-syncing brand, dialog and list state each
        // time.
        LaunchedEffect(key1 = showSheet.value,
            block = ModeStateSyncEffect(currentDevice, showSheet, deviceBrand, working, showDialog, listData, productBrand)
        )
        // Restarts whenever the device status changes. This is what keeps statusCode and running1
        // in step with the device.
        LaunchedEffect(key1 = currentDevice.deviceStatus.value,
            block = SyncDeviceState(currentDevice, settingTitles, scope, autoScrollForward, statusCode, running1, isScrollForward, deviceBrand, selected, showSheet, sheetState))

        LaunchedEffect(key1 = currentDevice.modeState.value,
            block = RefreshCurrentMode(currentDevice, model, deviceBrand))

        // Changing selected cancels the running load and starts LoadModeList for the new
        // selection.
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
            modeColor.value = ThemeColors2.BlackP40.color
            currentDevice.inUse = false
        } else if (statusCode.value == DeviceStatus.WORKING.code) {
            if (currentDevice.isHosted) {
                modeTitle.value = "托管中"
                modeColor.value = ThemeColors2.OrangeFFCE4A.color
                modeIcon.value = R.drawable.ic_working
                currentDevice.inUse = true
            } else {
                val timest = if (currentDevice.workTimeText.value.isNotEmpty()) {
                    // When non-empty, workTimeText must be a plain integer, otherwise toInt()
                    // throws NumberFormatException. The name of formatMinutesToHHmm suggests the
                    // value is read as minutes.
                    currentDevice.workTimeText.value.toInt()
                } else {
                    currentDevice.workTime.value
                }
                modeTitle.value = DeviceAppVO.formatMinutesToHHmm(timest)
                modeColor.value = ThemeColors2.Blue66B9CE.color
                modeIcon.value = R.drawable.ic_working
                currentDevice.inUse = true
            }

        } else if (statusCode.value == DeviceStatus.PAUSED.code) {
            modeTitle.value = "已暂停"
            modeColor.value = ThemeColors2.Blue66B9CE.color
            modeIcon.value = R.drawable.ic_stapause
            currentDevice.inUse = true
        } else if (statusCode.value == DeviceStatus.EXCEPTION.code) {
            modeTitle.value = "设备异常"
            modeColor.value = ThemeColors2.RedF66B5D.color
            modeIcon.value = R.drawable.ic_exception
            currentDevice.deviceStatus.value = (DeviceStatus.EXCEPTION)
        } else if (statusCode.value == DeviceStatus.INRESERVATION.code) {
            modeTitle.value = "预约中"
            modeColor.value = ThemeColors2.Green64AD92.color
            modeIcon.value = R.drawable.ic_inrevertion
            currentDevice.inUse = true
        } else if (statusCode.value == DeviceStatus.ENDED.code) {
            modeTitle.value = "已结束"
            modeColor.value = ThemeColors2.Blue66B9CE.color
            modeIcon.value = R.drawable.ic_done
            currentDevice.inUse = true
        }

        SheetLayout(
            visible = showSheet.value,
            sheetState = sheetState,
            onDismissRequest = { showSheet.value = false },
            content = {
                WashScaffoldRoot(
                    currentDevice = currentDevice,
                    newState = newState,
                    state = state,
                    initState = initState,
                    isEverScrolled = isEverScrolled,
                    autoScrollBackward = autoScrollBackward,
                    activity = this@WashModeListActivity,
                    context = context,
                    isCancelScroll = isCancelScroll,
                    width = width,
                    menuText1 = menuText1,
                    scope = scope,
                    menuText = menuText,
                    model = model,
                    listData = listData,
                    productSeries = productSeries,
                    otherMethod = otherMethod,
                    productBrand = productBrand,
                    selected = selected,
                    isScrollBackward = isScrollBackward,
                    isScrollForward = isScrollForward,
                    deviceBrand = deviceBrand,
                    modeTitle = modeTitle,
                    modeColor = modeColor,
                    canScroll = canScroll,
                    isFullParam = isFullParam,
                    working = working,
                    showDialog = showDialog,
                    showSheet = showSheet,
                    deviceModel = deviceModel,
                    statusCode = statusCode,
                    sheetState = sheetState,
                    hotModeList = hotModeList,
                    settingTitles = settingTitles,
                    isScrollConfig = isScrollConfig,
                    showLoadingState = showLoadingState,
                    vibrator = vibrator,
                    modeIcon = modeIcon,
                    selectedIndex = selectedIndex,
                    autoScrollForward = autoScrollForward,
                    settingIcons = settingIcons,
                )
            },
            sheetContent = {
                ModeSheetContent(currentDevice, deviceBrand, showSheet, scope, sheetState)
            }
        )

        // Back first leaves the full-parameter view, and only a second back finishes the activity.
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
        // getStringExtra gives null when the extra is missing, and toString() turns that into the
        // text "null". That is why the check below tests for it as well as for empty.
        val id = intent.getStringExtra("deviceId").toString()
        deviceId = id
        if (id.isEmpty() || id == "null") {
            deviceId =
                AppHelper.deviceList
                    .get(AppHelper.currentHomeIndex).deviceId
        }
       // Defaults to 0 when the intent carries no status.
       val sta= intent.getIntExtra("status",0)
        status = sta
        LogHelper.loge("status ==== $sta")
        // 全屏
        window.apply {
            // 内容延伸进状态栏
            decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            // ORs in the light status bar flag so the two layout flags set just above are kept.
            decorView.systemUiVisibility = decorView.systemUiVisibility or
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        // Locked to portrait, so the width and height read from LocalConfiguration always come
        // from the portrait layout.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContent { 
            WashModeContent()
        }

    }
}
