/*
 * Shows the control screen for one range hood device in Compose, choosing the device by the id
 * from the launching intent and otherwise by the entry at AppHelper.currentHomeIndex. onCreate
 * resolves deviceId and status, then setContent runs CookerHoodModeContent, which keeps all screen
 * state in remembered MutableState holders and passes them to ModeContentLambda and
 * ModeBottomSheetContent inside a MagicSheet. ModeResumeObserver, added to the lifecycle, refills
 * the function, wind control, other mode and setting lists on every resume, from fixed entries
 * under DataSource.MOCK or from DeviceViewModel otherwise. On each recomposition the device's work
 * state sets the status text, colour and icon, and two effects run the delayed shutdown countdown.
 */
package com.rallato.app.ui.device.cook

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.util.DisplayMetrics
import android.view.View
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.rallato.app.R
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.rallato.app.model.DeviceItemModel
import com.rallato.app.component.pxToDp
import com.rallato.app.component.MagicSheet
import androidx.compose.material3.SheetState
import com.rallato.app.component.NoFontScaleActivity
import com.rallato.app.component.rememberRotatingAngle
import com.rallato.app.component.washdetail.CookHoodParamSheet
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.helper.LogHelper.loge
import com.rallato.app.model.DataSource
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceFuncItemClone
import com.rallato.app.model.DeviceSettingClone
import com.rallato.app.model.DeviceStatus
import com.rallato.app.model.FunctionClone
import com.rallato.app.ui.theme.ThemeColors2
import com.rallato.app.viewmodel.DeviceViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch


/**
 * 选择烟机model
 */
@Suppress("NAME_SHADOWING")
class CookerHoodModeActivity : NoFontScaleActivity() {
    /**
     * Read when the activity is constructed, so AppHelper.deviceList must already hold an entry at
     * currentHomeIndex or construction throws; onCreate then replaces it with the intent's id when
     * one is given.
     */
    var deviceId: String =
        AppHelper.deviceList[AppHelper.currentHomeIndex].deviceId
        private set

    /**
     * Status code from the intent; it only seeds currentUIStatus, which the workState effect then
     * overwrites once composition runs.
     */
    var status: Int = DeviceStatus.UNUSED.code
        private set

    /**
     * Registered as a field initializer, so the registration happens before the activity is
     * started, as registerForActivityResult requires; on RESULT_OK it only logs the returned data
     * URI.
     */
    private val resultLauncher =
        this.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            // 处理返回结果
            if (result.resultCode == Activity.RESULT_OK) {
                LogHelper.loge("Selected URI: ${result.data?.data}")
            }
        }

    /**
     * Builds the whole screen. The remembered holders survive recomposition but not activity
     * recreation, except openBottomSheet, which uses rememberSaveable. Status visuals are
     * recomputed in the when block on every recomposition rather than in an effect.
     */
    @OptIn(
        ExperimentalMaterial3Api::class
    )
    @Composable
    fun CookerHoodModeContent(model: DeviceViewModel = DeviceViewModel.INSTANTCE) {
        val scope = rememberCoroutineScope()
        val context = LocalContext.current
        // indexOf(null) gives -1 when no entry has this id, and the next line maps both -1 and 0
        // to index 0, so an unknown id shows the first device.
        val devicePosition =
            AppHelper.deviceList.indexOf(AppHelper.deviceList.find { it.deviceId == deviceId })
        var device = AppHelper.deviceList[if (devicePosition > 0) devicePosition else 0]
        // A Ref, so the resume observer can swap in the refreshed device entry.
        val currentDevice = remember { Ref.ObjectRef<DeviceAppVO>().apply { element = device } }
        // After the first composition, device always comes from the Ref. The observer may replace
        // the element, but a plain Ref is not observable, so the new entry appears only when some
        // other state change recomposes.
        device = currentDevice.element
        // Each list is a SnapshotStateList inside a MutableState; the observer only clears and
        // adds to the inner list and never reassigns the holder, so list edits are what trigger
        // recomposition.
        val switchFunctionList = remember { mutableStateOf(mutableStateListOf<FunctionClone>()) }
        val windControlList = remember { mutableStateOf(mutableStateListOf<DeviceFuncItemClone>()) }
        val otherModeList = remember { mutableStateOf(mutableStateListOf<DeviceFuncItemClone>()) }
        val settingList = remember { mutableStateOf(mutableStateListOf<DeviceSettingClone>()) }
        val paramStatsList = remember { mutableStateOf(mutableStateListOf<DeviceItemModel>()) }
        // Placeholder function with empty name fields until a mode is picked; the bottom sheet
        // reads its name.
        val currentFunc = remember { mutableStateOf(DeviceFuncItemClone.init("", "", "")) }
        val currentUIStatus = remember { mutableStateOf(this.status) }
        val isLinked = remember { mutableStateOf(false) }
        // Set only on first composition: true when the device's statusState was exactly "resting"
        // at that moment, and not updated later by this code.
        val isNeedOpenDevice = remember { mutableStateOf(device.statusState.value == "resting") }
        val isShowNotice = remember { mutableStateOf(false) }
        val isShowConfirmDialog = remember { mutableStateOf(false) }
        val isShowAppoint = remember { mutableStateOf(false) }
        val isShowTopAction = remember { mutableStateOf(false) }
        val isShowMenu = remember { mutableStateOf(false) }
        val isFull = remember { mutableStateOf(false) }
        val isRotating = remember { mutableStateOf(false) }
        val isStartCountDown = remember { mutableStateOf(false) }
        val noticeCancelable = remember { mutableStateOf(false) }
        val noticeContent = remember { mutableStateOf("") }
        val noticeTitle = remember { mutableStateOf("") }
        val noticeImg = remember { mutableStateOf("") }
        val noticeUrl = remember { mutableStateOf("") }
        val modeName = remember { mutableStateOf("") }
        val modeDesc = remember { mutableStateOf("") }
        val showText = remember { mutableStateOf("") }
        val showColor = remember { mutableStateOf(ThemeColors2.BlackP40.value()) }
        val titleIcon = remember { mutableStateOf(R.drawable.ic_working) }
        val selecMenuItem = remember { mutableStateOf(0) }
        // The only holder kept across configuration changes and process restore, so an open
        // parameter sheet stays open after recreation.
        val openBottomSheet = rememberSaveable { mutableStateOf(false) }
        val statusBarHeight = AppHelper.getStatusBarHeight(context)
        val screenWidth = LocalConfiguration.current.screenWidthDp.toFloat()
        // The three menu labels are parallel to menuIcon below by position; selecMenuItem indexes
        // into both, starting at 0, so adding an entry to one list means adding one to the other
        // at the same index.
        val menuItem = remember { mutableListOf(
            "关机",
            "设备消息",
            "更多设置"
        ) }

        val menuIcon = listOf(
            R.drawable.ic_power,
            R.drawable.ic_dmsg,
            R.drawable.ic_new_setting
        )
        val lifecycleOwner = LocalLifecycleOwner.current
        // Created once per composition with the devicePosition and Ref current at that time; on
        // resume it writes into the same list holders this composable reads.
        val observer = remember {
            ModeResumeObserver(scope, switchFunctionList, windControlList, otherModeList, settingList, model, this, currentDevice, devicePosition, isLinked)
        }
        val systemUiController = rememberSystemUiController()
        val rememberModalBottomSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        val listState = rememberLazyListState()

        val useDarkIcons = true
        // Runs after every successful recomposition. Adding an already registered observer to the
        // lifecycle has no further effect, so the observer is not duplicated, and on registration
        // it receives events up to the current state, including ON_RESUME when the activity is
        // already resumed.
        SideEffect {
            systemUiController.setStatusBarColor(Color.Transparent, darkIcons = useDarkIcons)
            lifecycleOwner.lifecycle.addObserver(observer)
        }
        // Keyed on the work state, so whenever the device's state changes its code is copied into
        // currentUIStatus, which drives the when block below.
        LaunchedEffect(device.workState.value) {
            currentUIStatus.value = device.workState.value.code
        }

        // Counts the shutdown timer down while it is active
        LaunchedEffect(isStartCountDown.value) {
            // Example: a countdown of 3 with the flag set ticks to 2, 1 and 0 at one-second steps,
            // then the loop ends; the flag is read each pass, so clearing it stops the ticking
            // after the current delay.
            while (isStartCountDown.value && device.connectionInfo.delayShutdownCountdown.value > 0) {
                delay(1000)
                device.connectionInfo.delayShutdownCountdown.value = device.connectionInfo.delayShutdownCountdown.value - 1
            }
        }

        // Restarts whenever the countdown value changes, which makes the flag follow the value:
        // any positive count turns it on and 0 turns it off, so a countdown set elsewhere starts
        // the ticker without anyone setting the flag.
        LaunchedEffect(device.connectionInfo.delayShutdownCountdown.value) {
            isStartCountDown.value = device.connectionInfo.delayShutdownCountdown.value > 0
        }

        // Codes that match none of the five branches leave text, colour and icon at their previous
        // values; the branches also set device.running, which the bottom sheet passes on as
        // isWorking.
        when (currentUIStatus.value) {
            DeviceStatus.UNUSED.code -> {
                showColor.value = ThemeColors2.BlackP40.value()
                device.running = false
            }

            DeviceStatus.WORKING.code -> {

                // The countdown text replaces the icon and normal text only when delayed shutdown
                // is on and more than 0 remains; otherwise the working icon is restored.
                if (device.connectionInfo.isDelayShutdown.value && device.connectionInfo.delayShutdownCountdown.value.toInt() > 0) {
                    titleIcon.value = 0
                    // Counts above 60 are divided by 60 with integer division and get the first
                    // suffix, others are shown as is with the second; for example 125 shows 2 and
                    // 60 shows 60.
                    showText.value =
                        "${if (device.connectionInfo.delayShutdownCountdown.value.toInt() > 60) device.connectionInfo.delayShutdownCountdown.value.toInt() / 60 else device.connectionInfo.delayShutdownCountdown.value}${if (device.connectionInfo.delayShutdownCountdown.value.toInt() > 60) "分钟" else "秒"}后关机"
                } else {
                    titleIcon.value = R.drawable.ic_working
                    // Only these two timer states show a remaining time; a non-empty
                    // remainTimeState string is parsed with toInt, which throws on non-numeric
                    // text, else device.time is used, and the number is formatted by
                    // DeviceAppVO.formatMinutesToHHmm.
                    if (device.timerState.value == "freshAir" || device.timerState.value == "highTemperCleaning") {
                        val time = if (device.remainTimeState.value.isNotEmpty()) device.remainTimeState.value.toInt() else device.time
                        showText.value = DeviceAppVO.formatMinutesToHHmm(time)
                    }
                    else showText.value = "运行中"
                }
                showColor.value = ThemeColors2.Blue66B9CE.value()
                device.running = true
            }

            // Besides the visuals this writes EXCEPTION back into workState, which keeps the keyed
            // effect above in step with this code.
            DeviceStatus.EXCEPTION.code -> {
                showText.value = "设备异常"
                showColor.value = ThemeColors2.RedF66B5D.value()
                titleIcon.value = R.drawable.ic_exception
                device.workState.value = DeviceStatus.EXCEPTION
            }

            DeviceStatus.INRESERVATION.code -> {
                showText.value = "预约中"
                showColor.value = ThemeColors2.Green64AD92.value()
                titleIcon.value = R.drawable.ic_inrevertion
                device.running = true
            }

            DeviceStatus.ENDED.code -> {
                showText.value = "已结束"
                showColor.value = ThemeColors2.Blue66B9CE.value()
                titleIcon.value = R.drawable.ic_done
                device.running = true
            }
        }

        // The sheet shows only while openBottomSheet is true and its dismiss clears that flag. The
        // content lambda builds the main screen by calling ModeContentLambda with all holders and
        // invoking its result at once, and the trailing lambda supplies the parameter sheet.
        MagicSheet(
            isOpen = openBottomSheet.value,
            sheetState = rememberModalBottomSheetState,
            onDismiss = { openBottomSheet.value = false },
            content = {
                ModeContentLambda(currentDevice, pxToDp(statusBarHeight), listState, isShowNotice, isShowConfirmDialog, isShowAppoint, isFull, this, context,
                    scope, model, isNeedOpenDevice, isLinked, switchFunctionList, noticeContent, noticeTitle, noticeImg, noticeUrl, windControlList, isRotating,
                    showColor, isShowTopAction, currentFunc, currentUIStatus, otherModeList, screenWidth, modeName, modeDesc, paramStatsList, showText,
                    openBottomSheet, settingList, noticeCancelable, menuItem, isShowMenu, titleIcon, selecMenuItem, menuIcon)()
            }
        ) {
            // Gets the same sheet state and open flag, so it can hide the sheet itself before
            // clearing the flag.
            ModeBottomSheetContent(currentDevice, currentFunc, scope, rememberModalBottomSheetState, openBottomSheet).Content()
        }
    }

    /**
     * Must resolve deviceId and status before setContent, because the composable reads both at
     * first composition.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getStringExtra returns null when the extra is missing, and calling toString on a
        // nullable value gives the text "null", which is why the check below also tests for it.
        deviceId = intent.getStringExtra("deviceId").toString()
        if (deviceId.isEmpty() || deviceId == "null"
        ) deviceId =
            AppHelper.deviceList[AppHelper.currentHomeIndex].deviceId
        // A missing status extra defaults to 0.
        status = (intent.getIntExtra("status", 0))
        LogHelper.loge("status ==== $status")
        // Lays the content out behind the status bar, with a stable layout, which is why the
        // content is given the status bar height converted from px.
        this.window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        // Adds the light status bar flag on top of the previous two, so status bar icons are drawn
        // dark, matching darkIcons in the composable.
        this.window.decorView.systemUiVisibility =
            this.window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        this.requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContent {
            CookerHoodModeContent()
        }
    }


    /**
     * Lifecycle observer that rebuilds the four lists of the screen each time it resumes. It
     * shares the list holders, the device Ref and the link flag with CookerHoodModeContent, and
     * uses activity only to read the current deviceId.
     */
    class ModeResumeObserver(
        private val coroutineScope: CoroutineScope,
        private val switchFunctionListState: MutableState<SnapshotStateList<FunctionClone>>,
        private val windControlListState: MutableState<SnapshotStateList<DeviceFuncItemClone>>,
        private val otherModeListState: MutableState<SnapshotStateList<DeviceFuncItemClone>>,
        private val settingListState: MutableState<SnapshotStateList<DeviceSettingClone>>,
        private val model: DeviceViewModel,
        private val activity: CookerHoodModeActivity,
        private val currentDevice: Ref.ObjectRef<DeviceAppVO>,
        private val index: Int,
        private val isLinkedState: MutableState<Boolean>
    ) : LifecycleEventObserver {
        /**
         * Only ON_RESUME does work. All four lists are emptied first, so any list the source below
         * does not provide stays empty after the resume.
         */
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_RESUME) {
                loge("modeactiyivty ---- onresume")
                switchFunctionList(switchFunctionListState).clear()
                windControlList(windControlListState).clear()
                otherModeList(otherModeListState).clear()
                settingList(settingListState).clear()

                // Under the mock source the lists get fixed entries at once: three wind control
                // items, two other modes and four default settings, with no switch functions.
                if (AppHelper.dataSorce == DataSource.MOCK) {
                    windControlList(windControlListState).add(
                        DeviceFuncItemClone.init("发酵", "http://oss.vendor.example/test/mock-icon.png")
                    )
                    windControlList(windControlListState).add(
                        DeviceFuncItemClone.init("保温", "http://oss.vendor.example/test/mock-icon.png"),
                    )
                    windControlList(windControlListState).add(
                        DeviceFuncItemClone.init("解冻", "http://oss.vendor.example/test/mock-icon.png")
                    )

                    otherModeList(otherModeListState).add(DeviceFuncItemClone.init("新风换气"))
                    otherModeList(otherModeListState).add(DeviceFuncItemClone.init("高温清洁"))

                    settingList(settingListState).add(DeviceSettingClone.init())
                    settingList(settingListState).add(DeviceSettingClone.init())
                    settingList(settingListState).add(DeviceSettingClone.init())
                    settingList(settingListState).add(DeviceSettingClone.init())

                } else {
                    // The live path runs in the composition's coroutine scope, so it is cancelled
                    // when that composition leaves; the lists fill only after refreshDevice
                    // returns.
                    coroutineScope.launch {

                        model.refreshDevice(activity.deviceId)
                        // An absent function list leaves the switch list empty.
                        if (model.uiState.device.current.functionList.isPresent) {
                            switchFunctionList(switchFunctionListState).clear()
                            val remoteFunctions =
                                model.uiState.device.current.functionList.get().map {
                                    FunctionClone.transform(it)
                                }.toList()
                            remoteFunctions.forEach {
                                // Each transformed function is kept except the one with code
                                // "childLock", which is kept only while the device's work state is
                                // not UNUSED; the check uses the device entry held before the Ref
                                // is refreshed further down.
                                if (it.code == "childLock") {
                                    if (currentDevice.element.workState.value != DeviceStatus.UNUSED) {
                                        switchFunctionList(switchFunctionListState).add(it)
                                    }
                                } else {
                                    switchFunctionList(switchFunctionListState).add(it)
                                }
                            }

                            loge("swtichFunctionList ========= ${switchFunctionList(switchFunctionListState)}")
                        }

                        // Settings are replaced as a whole from the refreshed device when present;
                        // absent settings leave the list empty from the clear at resume.
                        if (model.uiState.device.current.settingList.isPresent) {
                            settingList(settingListState).clear()
                            settingList(settingListState).addAll(
                                model.uiState.device.current.settingList.get().map {
                                    DeviceSettingClone.transform(it)
                                }.toList()
                            )
                        }

                        // The device is refreshed again before the hood state is read, so the hood
                        // lists and link flag come from this second refresh while functions and
                        // settings came from the first.
                        model.refreshDevice(activity.deviceId)
                        // Everything from here down to the Ref update runs only when hood state is
                        // present; without it the wind and other mode lists stay empty, isLinked
                        // keeps its old value and currentDevice is not replaced.
                        if (model.uiState.device.current.cookerHoodState.isPresent) {
                            if (model.uiState.device.current.cookerHoodState.get().windControlList.isPresent) {
                                windControlList(windControlListState).clear()
                                windControlList(windControlListState).addAll(
                                    model.uiState.device.current.cookerHoodState.get().windControlList.get()
                                        .map {
                                            DeviceFuncItemClone.transform(it)
                                        }
                                )
                            }

                            if (model.uiState.device.current.cookerHoodState.get().otherProgramList.isPresent) {
                                otherModeList(otherModeListState).clear()
                                otherModeList(otherModeListState).addAll(
                                    model.uiState.device.current.cookerHoodState.get().otherProgramList.get()
                                        .map {
                                            DeviceFuncItemClone.transform(it)
                                        }
                                )
                            }

                            // True only when the hood state has a linkage status and that status
                            // is true; a missing status counts as false.
                            val isLinked =
                                model.uiState.device.current.cookerHoodState.isPresent && model.uiState.device.current.cookerHoodState.get().linkageSmokeStoveStatus.orElse(
                                    false
                                )

                            setLinked(isLinkedState, isLinked)


                            // Reloads the device from AppHelper.deviceList at the position
                            // captured when the observer was created, mapping -1 and 0 to 0 as the
                            // composable does, so later recompositions read the refreshed entry.
                            currentDevice.element =
                                AppHelper.deviceList[if (index > 0) index else 0]

                            val deviceId = currentDevice.element.deviceId
                            val countDown =
                                currentDevice.element.connectionInfo.delayShutdownCountdown.value
                            val isDelayShutdown =
                                currentDevice.element.connectionInfo.isDelayShutdown.value
                            loge("resume ======= $deviceId   currentDevice.cookerHoodState.delayShutdownCountdown.value===== ${countDown}    isDelayShutdown ===== ${isDelayShutdown}")

                        }
                    }
                }
            }
        }
    }

    /**
     * Supplies a new MutableState holding false each time it is invoked.
     */
    object OpenSheetStateFactory : Function0<MutableState<Boolean>> {
        override fun invoke(): MutableState<Boolean> {
            return mutableStateOf(false)
        }
    }

    /**
     * Reads the result's data without acting on it.
     */
    object ResultDismissCallback : ActivityResultCallback<ActivityResult> {
        override fun onActivityResult(it: ActivityResult) {
            it.data
        }
    }

    /**
     * Wraps CookHoodParamSheet for the current device and selected function, and closes the host
     * sheet on both cancel and confirm through the shared sheet state and open flag.
     */
    class ModeBottomSheetContent(
        private val currentDevice: Ref.ObjectRef<DeviceAppVO>,
        private val currentFuncState: MutableState<DeviceFuncItemClone>,
        private val coroutineScope: CoroutineScope,
        private val sheetState: SheetState,
        private val openBottomSheetState: MutableState<Boolean>,
    ) {
        @Composable
        fun Content() {
            CookHoodParamSheet(
                deviceId = currentDevice.element.deviceId,
                currentModeName = currentFunc(currentFuncState).name,
                currentFuncIn = currentFunc(currentFuncState),
                isWorking = currentDevice.element.running,
                onCancelClick = {
                    coroutineScope.launch {
                        // Hiding animates in the coroutine; the completion handler also runs when
                        // that coroutine is cancelled, so the flag is cleared only if the sheet
                        // really ended up hidden, which keeps MagicSheet and the sheet state in
                        // step.
                        sheetState.hide()
                    }.invokeOnCompletion {
                        if (!sheetState.isVisible) {
                            setOpenBottomSheet(openBottomSheetState, false)
                        }
                    }
                }
            , onConfirmClick = {
                //onDismiss the sheet ,then close
                coroutineScope.launch {
                    // Same close sequence as cancel; any work tied to confirming is left to
                    // CookHoodParamSheet.
                    sheetState.hide()
                }.invokeOnCompletion {
                    if (!sheetState.isVisible) {
                        setOpenBottomSheet(openBottomSheetState, false)
                    }
                }
            })
        }
    }

    companion object {
        // One-line accessors over the screen's state holders, as the hood actions call them.
        @JvmStatic fun <T> getCurrentFunc(state: MutableState<T>) = state.value
        @JvmStatic fun <T> getCurrentUIStatus(state: MutableState<T>) = state.value
        @JvmStatic fun <T> getNeedOpenDevice(state: MutableState<T>) = state.value
        @JvmStatic fun <T> getNoticeCancelable(state: MutableState<T>) = state.value
        @JvmStatic fun <T> getNoticeTitle(state: MutableState<T>) = state.value
        @JvmStatic fun <T> getNoticeUrl(state: MutableState<T>) = state.value
        @JvmStatic fun <T> getOpenBottomSheet(state: MutableState<T>) = state.value
        @JvmStatic fun <T> getOtherModeList(state: MutableState<T>) = state.value
        @JvmStatic fun <T> getPreUIStatus(state: MutableState<T>) = state.value
        @JvmStatic fun <T> getSettingList(state: MutableState<T>) = state.value
        @JvmStatic fun <T> getShowColor(state: MutableState<T>) = state.value
        @JvmStatic fun <T> getStartCountDown(state: MutableState<T>) = state.value
        @JvmStatic fun <T> getSwitchFunctionList(state: MutableState<T>) = state.value
        @JvmStatic fun <T> getWindControlList(state: MutableState<T>) = state.value
        @JvmStatic fun <T> isFull(state: MutableState<T>) = state.value
        @JvmStatic fun <T> isOpenBottomSheet(state: MutableState<T>) = state.value
        @JvmStatic fun <T> isRotating(state: MutableState<T>) = state.value
        @JvmStatic fun <T> isShowTopAction(state: MutableState<T>) = state.value
        @JvmStatic fun <T> switchFunctionList(state: MutableState<T>) = state.value
        @JvmStatic fun <T> windControlList(state: MutableState<T>) = state.value
        @JvmStatic fun <T> otherModeList(state: MutableState<T>) = state.value
        @JvmStatic fun <T> settingList(state: MutableState<T>) = state.value
        @JvmStatic fun <T> currentFunc(state: MutableState<T>) = state.value
        @JvmStatic fun <T> setCurrentFunc(state: MutableState<T>, value: T) { state.value = value }
        @JvmStatic fun <T> setCurrentUIStatus(state: MutableState<T>, value: T) { state.value = value }
        @JvmStatic fun <T> setFull(state: MutableState<T>, value: T) { state.value = value }
        @JvmStatic fun <T> setLinked(state: MutableState<T>, value: T) { state.value = value }
        @JvmStatic fun <T> setModeDesc(state: MutableState<T>, value: T) { state.value = value }
        @JvmStatic fun <T> setModeName(state: MutableState<T>, value: T) { state.value = value }
        @JvmStatic fun <T> setNeedOpenDevice(state: MutableState<T>, value: T) { state.value = value }
        @JvmStatic fun <T> setOpenBottomSheet(state: MutableState<T>, value: T) { state.value = value }
        @JvmStatic fun <T> setParamStatsList(state: MutableState<T>, value: T) { state.value = value }
        @JvmStatic fun <T> setPreUIStatus(state: MutableState<T>, value: T) { state.value = value }
        @JvmStatic fun <T> setRotating(state: MutableState<T>, value: T) { state.value = value }
        @JvmStatic fun <T> setSelectedMenuItem(state: MutableState<T>, value: T) { state.value = value }
        @JvmStatic fun <T> setShowConfirmDialog(state: MutableState<T>, value: T) { state.value = value }
        @JvmStatic fun <T> setShowMenu(state: MutableState<T>, value: T) { state.value = value }
        @JvmStatic fun <T> setShowNotice(state: MutableState<T>, value: T) { state.value = value }
        @JvmStatic fun <T> setStartCountDown(state: MutableState<T>, value: T) { state.value = value }
    }
}
