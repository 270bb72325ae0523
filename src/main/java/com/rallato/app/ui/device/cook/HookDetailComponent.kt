/*
 * Shows a full-screen, drag-resizable detail panel for one device: the mode icon and name, a
 * progress ring, a time readout or reservation times, a step row, fault and tip banners, a row of
 * control buttons and a parameter bottom sheet. The device is looked up by id in
 * AppHelper.deviceList, and its observable state objects drive the view. Effects keyed on work
 * state, tip, remaining time and the status parameter refresh through
 * DeviceViewModel.refreshDevice and rewrite the local showTime and currentUIStatus states. A
 * status switch that runs on every composition then maps currentUIStatus to button icons and lock
 * behaviour. The global AppHelper.userDeviceModeStatsList decides between counter and predicted
 * time and is cleared once the device works, and refreshDevice is awaited before
 * model.updateResult and model.uiState are read.
 */
package com.rallato.app.ui.device.cook

import android.content.Context
import android.os.Vibrator
import android.widget.Toast

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectVerticalDragGestures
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

import coil3.compose.AsyncImage

import com.rallato.app.R
import com.rallato.app.component.AnimatedImageSwitcher
import com.rallato.app.component.WorkingAnimateCircle
import com.rallato.app.component.ClockView
import com.rallato.app.component.FaultView
import com.rallato.app.component.PopUpBack
import com.rallato.app.component.pxToDp
import com.rallato.app.component.shakeEffect
import com.rallato.app.component.debounceClickable
import com.rallato.app.component.washdetail.CookHoodParamSheet
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.AppSession
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceFuncItemClone
import com.rallato.app.model.DeviceItemModel
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.DeviceStatus
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.ui.theme.ThemeColors2
import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.launch

import com.rallato.app.component.MagicSheet

/**
 * Composes the panel, whose height follows componentHeight through a spring animation: isShow
 * opens it to screenHeight, and a drag released at or below half height collapses it to zero and
 * calls onClose. currentFuncIn seeds the remembered currentFunc and is copied again each time
 * isShow changes, while status overrides the derived UI status whenever it changes.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HookDetailContent(
    model: DeviceViewModel = DeviceViewModel.INSTANTCE,
    isShow: Boolean = false,
    modeName: String = "",
    deviceId: String = "",
    remainTime: Int = 0,
    modeDesc: String = "",
    currentFuncIn: DeviceFuncItemClone,
    status: Int = 0,
    modeIcon: String = "",
    paramStatsList:MutableList<DeviceItemModel> = mutableListOf<DeviceItemModel>(),//参数数据源
    modifier: Modifier,
    onClose: () -> Unit
) {
    // Scope for coroutines started from callbacks such as the lifecycle observer, button taps and
    // sheet buttons, none of which can call suspend functions directly.
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val density = LocalDensity.current.density

    val deviceList = AppHelper.deviceList
    // find returns null for an id that matches no device, and indexOf(null) then yields -1.
    val foundDevice = (AppHelper.deviceList).find { it.deviceId == deviceId }
    val index = deviceList.indexOf(foundDevice)
    // Both -1 and 0 resolve to index 0, so an unknown id shows the first device. The device list
    // must hold at least one entry for this access to succeed.
    val currentDevice = AppHelper.deviceList[if (index <= 0) 0 else index]

    val heightChangeDuration = remember { mutableStateOf(200) }

    // The status bar height in pixels, converted to dp. It is added to the panel's full height and
    // reserved as a top spacer so the content starts below the status bar.
    val statusBarHeight = AppHelper.getStatusBarHeight(context).pxToDp()

    // Fully open height is the configured screen height plus the status bar. For example, 780dp
    // configured plus a 24dp bar gives 804dp, which is both the upper drag limit and the height
    // the panel snaps back to.
    val screenHeight: Dp = LocalConfiguration.current.screenHeightDp.dp + statusBarHeight
    val screenWidth: Dp = Dp(
        LocalConfiguration.current.screenWidthDp.toFloat()
    )
    // Target height of the panel. It starts at full height only if isShow is already true on first
    // composition; after that, the isShow effect and the drag handlers write it.
    val componentHeight = remember {
        mutableStateOf(
            if (isShow) {
                screenHeight
            } else {
                Dp(0f)
            }
        )
    }

    // While dragging, the panel cannot be made shorter than 80dp or taller than full height.
    // Closing happens only when the finger is lifted.
    val draggableRange = (80.dp)..(screenHeight)


    // The animated height that is actually applied to the panel. A damping ratio of 0.7 is below
    // critical, so opening and snapping back overshoot slightly before settling.
    val sheetOffset by animateDpAsState(
        targetValue = componentHeight.value,
        animationSpec = spring(
            dampingRatio = 0.7f,
            stiffness = Spring.StiffnessMediumLow
        )
    )

    animateFloatAsState(
        targetValue = if (isShow) 1f else 0f
    )
    rememberScrollState()

    // Remembered once, so later changes of currentFuncIn reach it only through the isShow effect
    // below.
    val currentFunc = remember {
        mutableStateOf(
            currentFuncIn
        )
    }

    // Minutes shown in the large readout. It starts from the mode's predicted run time and is
    // rewritten by the effects and by the status switch below.
    val showTime = remember {
        mutableStateOf(
            currentFunc.value.predictExecTime.toInt()
        )
    }

    // Step names come from the device at AppHelper.currentHomeIndex, which need not be the device
    // matched by deviceId.
    var totalProcessArry = AppHelper.deviceList[AppHelper.currentHomeIndex].optionsList
    // An actionState missing from optionsList gives -1, which coerceAtLeast turns into 0, so the
    // first step is then highlighted.
    var currentIndex = totalProcessArry
        .indexOf(AppHelper.deviceList[AppHelper.currentHomeIndex].actionState.value)
        .coerceAtLeast(0)

    // Integer status code that picks button icons and actions. The resume observer and the isShow,
    // work-state and status effects all write it, and whichever ran last wins.
    val currentUIStatus = remember {
        mutableStateOf( currentDevice.workState.value.code)
    }

    // skipPartiallyExpanded makes the parameter sheet open fully instead of stopping at a
    // half-height state.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true)
    // Saveable, so an open parameter sheet stays open across configuration changes. Every path
    // that closes the sheet clears this flag.
    val openBottomSheet = rememberSaveable { mutableStateOf(false) }

    // Flags for the two pop-ups near the end of the layout: the reservation info pop-up and the
    // start confirmation.
    val isShowAppoint = remember { mutableStateOf(false) }
    val isShowComfirmStart = remember { mutableStateOf(false) }

    val isShowReset = remember { mutableStateOf(false) }
    // Shared by the ring-lack and soft-lack banners, so dismissing either one hides both for as
    // long as this composition lives.
    val isKnownShow = remember { mutableStateOf(true) }


    // isShowReset is still false at this point, so the first button always starts with the
    // unselected icon.
    val firstBottomImgId =
        remember { mutableStateOf(if (isShowReset.value) R.drawable.ic_newui_detail_selected else R.drawable.ic_newui_detail_unselect) }
    // Start and appoint are the idle defaults; the status switch replaces them for working and
    // reservation.
    val secondBottomImgId = remember { mutableStateOf(R.drawable.ic_newui_detail_start) }
    val lastBottomImgId = remember { mutableStateOf(R.drawable.ic_newui_detail_appoint) }

    // Tint chosen by the status switch: a translucent green for working and reservation, and the
    // neutral background otherwise.
    val colorState= remember { mutableStateOf(RustColors.toComposeColor(JIColor.BlackBack3())) }
    // True only in reservation. The status switch sets it together with lockEnableState.
    val lockEnableFlag = remember { mutableStateOf(false) }
    // This lock state object belongs to the device at currentHomeIndex, so toggling it here
    // changes that device's shared flag.
    var isLocked = AppHelper.deviceList[AppHelper.currentHomeIndex].lockedState
    // When true (working or reservation), the first button toggles the lock; otherwise it opens
    // the parameter sheet.
    val lockEnableState = remember { mutableStateOf(false) }
    // Used for a 100 ms buzz when the middle button is tapped while locked.
    val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    // Flipped rather than set on each locked tap, so shakeEffect sees a change every time.
    val shake = remember { mutableStateOf(false) }

    val lifecycleOwner = LocalLifecycleOwner.current

    // Remembered, so a single observer instance exists. On each resume it refreshes the device and
    // then copies the fresh work-state code into currentUIStatus. It keeps the currentDevice
    // captured on first composition.
    val observer = remember {
        LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                scope.launch {
                    model.refreshDevice(currentDevice.deviceId)
                    currentUIStatus.value = currentDevice.workState.value.code
                }
            }
        }
    }

    // Runs after every composition. Lifecycle ignores an observer that is already registered, so
    // the same remembered instance is added only once.
    SideEffect {
        lifecycleOwner.lifecycle.addObserver(observer)
    }

    // Runs on every open or close of the parameter sheet but acts only on close, and only when
    // user mode stats exist. An idle device takes its counter as the time; a working device clears
    // the stats, so later time choices fall back to the predicted time.
    LaunchedEffect(openBottomSheet.value) {
        if (!openBottomSheet.value) {
            if (AppHelper.userDeviceModeStatsList.isNotEmpty()) {
                if (currentDevice.workState.value == DeviceStatus.UNUSED) {
                    // counterState must hold a Number; otherwise this cast fails.
                    showTime.value = (currentDevice.counterState.value as Number).toInt()

                    LogHelper.loge("showTime ========${showTime.value}  currentDevice.workStatus.value ==== ${currentDevice.workState.value}")
                } else if (currentDevice.workState.value == DeviceStatus.WORKING) {
                    AppHelper.userDeviceModeStatsList = emptyList()
                }
            }
        }
    }

    // On every show or hide, the mode is re-copied from the parameter and the time is recomputed.
    // An idle, non-faulty device shows counter minutes when user stats exist and predicted minutes
    // otherwise. A running or faulty device shows the parsed remaining time: "37" gives 37, and an
    // empty or non-numeric string gives 0.
    LaunchedEffect(isShow) {
        currentFunc.value = currentFuncIn
        showTime.value = if (!currentDevice.running && currentDevice.workState.value != DeviceStatus.EXCEPTION) {
            if (AppHelper.userDeviceModeStatsList.isNotEmpty()) {
                (currentDevice.counterState.value as Number).toInt()
            } else {
                currentFunc.value.predictExecTime.toInt()
            }
        } else {
            (currentDevice.remainTimeState.value as String).toIntOrNull() ?: 0
        }
        // Setting the target here lets the spring animate the panel open to full height or closed
        // to zero.
        componentHeight.value = if (isShow) {
            screenHeight
        } else {
            Dp(0f)
        }

        currentUIStatus.value = currentDevice.workState.value.code
        LogHelper.loge("currentMode ========= ${currentFunc.value}")
        LogHelper.loge("isShow ========$isShow  ${currentUIStatus.value}")
        LogHelper.loge("showTime ========${showTime.value} ")
        LogHelper.loge(" currentDevice.workStatus.value.value ========${currentDevice.workState.value}    ${currentDevice.deviceId}}} ")
        LogHelper.loge("currentUIStatus ========${currentUIStatus.value} ")
    }

    // Runs whenever the work state changes. Entering WORKING clears user stats and refreshes;
    // after a successful refresh, it copies the server's current mode into currentDevice and
    // recomputes the time. The sheet is hidden on any state change.
    LaunchedEffect(currentDevice.workState.value) {
        currentUIStatus.value = currentDevice.workState.value.code
        LogHelper.loge("component    currentUIstatus -------- ${currentDevice.workState}")
        if (currentDevice.workState.value == DeviceStatus.WORKING) {
            AppHelper.userDeviceModeStatsList = emptyList()
            model.refreshDevice(currentDevice.deviceId)

            // updateResult and uiState are read only after refreshDevice has returned, so they
            // reflect this refresh.
            if (model.updateResult.value == true) {
                if (model.uiState.device.current.currentDeviceMode.isPresent) {
                    val checkedDeviceMode: com.rallato.app.models.DeviceMode = model.uiState.device.current.currentDeviceMode.get()
                    // The mode is copied only when present; an absent mode leaves
                    // currentDevice.currentMode unchanged.
                    currentDevice.currentMode = DeviceModeClone.FACTORY.transform(checkedDeviceMode)
                }

                /*  更新运行信息    */
                showTime.value = if (!currentDevice.running && currentDevice.workState.value != DeviceStatus.EXCEPTION) {
                    // The stats list was cleared just above, so a device that is not running falls
                    // back to predicted minutes here.
                    if (AppHelper.userDeviceModeStatsList.isNotEmpty()) {
                        (currentDevice.counterState.value as Number).toInt()
                    } else {
                        currentFunc.value.predictExecTime.toInt()
                    }
                } else {
                    (currentDevice.remainTimeState.value as String).toIntOrNull() ?: 0
                }
            }

            LogHelper.loge("--------- currentmode ======${currentFunc.value}   ${currentDevice.currentMode}")
        }

        // 收起底部面板
        scope.launch {
            sheetState.hide()
        }.invokeOnCompletion {
            // invokeOnCompletion runs whether the hide finished or was cancelled. The open flag is
            // cleared only if the sheet really ended up hidden.
            if (!sheetState.isVisible) {
                openBottomSheet.value = false
            }
        }
    }

    // Keyed on the caller's status, so it runs on first composition and then on every change,
    // replacing whatever code the other effects derived.
    LaunchedEffect(status) {
        currentUIStatus.value = status
        LogHelper.loge("component   status -------- ${currentDevice.workState}")
    }

    // Reacts to tip changes only while working. It repeats the refresh-then-recompute sequence of
    // the work-state effect, but it neither clears stats nor hides the sheet.
    LaunchedEffect(currentDevice.tipState.value) {
        if (currentDevice.workState.value != DeviceStatus.WORKING) {
            return@LaunchedEffect
        }

        model.refreshDevice(currentDevice.deviceId)

        if (model.updateResult.value == true) {
            if(model.uiState.device.current.currentDeviceMode.isPresent) {
                val checkedDeviceMode: com.rallato.app.models.DeviceMode = model.uiState.device.current.currentDeviceMode.get()
                currentDevice.currentMode = DeviceModeClone.FACTORY.transform(checkedDeviceMode)
            }

            /*  更新运行信息    */
            showTime.value = if (!currentDevice.running && currentDevice.workState.value != DeviceStatus.EXCEPTION) {
                if (AppHelper.userDeviceModeStatsList.isNotEmpty()) {
                    (currentDevice.counterState.value as Number).toInt()
                } else {
                    currentFunc.value.predictExecTime.toInt()
                }
            } else {
                (currentDevice.remainTimeState.value as String).toIntOrNull() ?: 0
            }
        }

        LogHelper.loge("--------- currentmode ======${currentFunc.value}   ${currentDevice.currentMode.chineseName}")
    }

    // Any change of the remaining-time string overwrites showTime directly, even while idle; a
    // non-numeric string shows 0.
    LaunchedEffect(currentDevice.remainTimeState.value) {
        showTime.value = (currentDevice.remainTimeState.value as String).toIntOrNull() ?: 0
    }


    // Runs on every composition and writes state, mapping the status code to icons, tint and lock
    // behaviour. Working and reservation enable the lock; ENDED only disables it; every other code
    // falls through to the idle defaults.
    when (currentUIStatus.value) {
        DeviceStatus.WORKING.code -> {
            // The icon follows the shared lock flag, so a toggle shows up on the next composition.
            firstBottomImgId.value = if (isLocked.value) R.drawable.ic_newui_detail_locked else R.drawable.ic_newui_detail_lock
            secondBottomImgId.value = R.drawable.ic_newui_detail_stop
            lastBottomImgId.value = R.drawable.ic_newui_detail_stop
            colorState.value = Color(0xFF64AD92).copy(alpha = 0.2f)
            lockEnableFlag.value=false
            lockEnableState.value = true
        }

        // The middle icon set here is not drawn while currentUIStatus is reservation, because a
        // clock takes its place in the button row.
        DeviceStatus.INRESERVATION.code -> {
            firstBottomImgId.value = if (isLocked.value) R.drawable.ic_newui_detail_locked else R.drawable.ic_newui_detail_lock
            secondBottomImgId.value = R.drawable.ic_newui_detail_paused
            lastBottomImgId.value = R.drawable.ic_newui_detail_stop
            colorState.value = Color(0xFF64AD92).copy(alpha = 0.2f)
            lockEnableFlag.value=true
            lockEnableState.value = true
        }

        // Icons and tint stay as the previous status left them. The control row below is hidden
        // anyway while the device's work state is ENDED.
        DeviceStatus.ENDED.code -> {
            lockEnableState.value = false
        }

        else -> {
            firstBottomImgId.value = if (isShowReset.value) R.drawable.ic_newui_detail_selected else R.drawable.ic_newui_detail_unselecte
            secondBottomImgId.value = R.drawable.ic_newui_detail_start
            lastBottomImgId.value = R.drawable.ic_newui_detail_appoint
            colorState.value = RustColors.toComposeColor(JIColor.BlackBack3())
            lockEnableFlag.value=false
            lockEnableState.value = false
            // Recomputed on every composition while the code stays in this branch, so it replaces
            // any remaining-time value an effect wrote.
            showTime.value = if (AppHelper.userDeviceModeStatsList.isNotEmpty()) {
                (currentDevice.counterState.value as Number).toInt()
            } else {
                currentFunc.value.predictExecTime.toInt()
            }
        }
    }


    // The outer modifier sets the panel height from the animated value and adds drag handling.
    // isOpen, sheetState and onDismiss control the parameter sheet drawn over the panel.
    MagicSheet(
        modifier = Modifier
            .then(modifier)
            .height(sheetOffset)
            // 拖拽调整面板高度，低于一半屏幕高度时关闭
            .pointerInput(Unit) {
                // Drag amounts are positive downward and are subtracted directly as a Dp value, so
                // a downward drag shrinks the panel. For example, with 800 as full height, a drag
                // of 30 from 800 gives 770, and any result under 80 is held at 80.
                detectVerticalDragGestures(
                    onDragEnd = {
                        heightChangeDuration.value = 200
                        componentHeight.value = when (componentHeight.value.value) {
                            in 0f..(screenHeight.value / 2) -> {
                                // A release at or below half height closes the panel. With 800 as
                                // full height, a release at 400 or 350 calls onClose and targets
                                // 0, while 401 snaps back to 800. The reset flag is also cleared,
                                // so the first button returns to unselected.
                                onClose()
                                if (isShowReset.value) {
                                    isShowReset.value = false
                                }
                                Dp(0f)
                            }

                            else -> screenHeight
                        }
                    },
                    onVerticalDrag = { _, dragAmount ->
                        heightChangeDuration.value = 0
                        val newHeight = componentHeight.value - Dp(dragAmount)
                        componentHeight.value = if (newHeight > screenHeight) screenHeight else newHeight.coerceIn(draggableRange)
                    }
                )
            },
        isOpen = openBottomSheet.value,
        sheetState = sheetState,
        onDismiss = {
            openBottomSheet.value = false
        },
        content = {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(ThemeColors2.White.color)
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(start = 4.dp, bottom = 30.dp)
                ) {
                }

                Column(
                    modifier = Modifier.padding(horizontal = 20.dp)
                ) {
                    // Keeps the handle and content below the status bar, since the panel's full
                    // height includes it.
                    Spacer(modifier = Modifier.height(statusBarHeight))
                    // A small rounded grab handle, centred at the top of the panel.
                    Box(
                        modifier = Modifier
                            .size(56.dp, 6.dp)
                            .background(RustColors.toComposeColor(JIColor.BlackSep10()), RoundedCornerShape(6.dp))
                            .align(Alignment.CenterHorizontally)
                    )
                    Spacer(modifier = Modifier.height(40.dp))
                    Box(modifier = Modifier.fillMaxWidth()) {
                        Box(
                            modifier = Modifier
                                .size(48.dp)
                                .background(RustColors.toComposeColor(JIColor.BlackBack3()), CircleShape)
                                .align(Alignment.Center)
                        ) {
                            // Coil loads modeIcon asynchronously from whatever string the caller
                            // passes and crops it into the 24dp slot inside the circle.
                            AsyncImage(
                                model = modeIcon,
                                contentDescription = null,
                                modifier = Modifier
                                    .size(24.dp)
                                    .align(Alignment.Center),
                                contentScale = ContentScale.Crop
                            )
                        }
                    }
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Spacer(modifier = Modifier.height(12.dp))
                        Text(
                            text = modeName,
                            fontSize = 28.sp,
                            fontWeight = FontWeight.W500
                        )
                        Spacer(modifier = Modifier.height(4.dp))
                    }
                    Spacer(modifier = Modifier.height(22.dp))
                    Box(modifier = Modifier.fillMaxWidth()) {
                        // The ring width is the screen width minus the column's 20dp padding on
                        // each side, halved when width divided by full height exceeds 0.8. For
                        // example, 400 by 900 gives a ratio of 0.44 and a 360dp ring; 800 by 900
                        // gives 0.89 and a ring of (800-40)/2 = 380dp.
                        var progressWidth = screenWidth - 40.dp
                        // 宽屏时进度圈缩小一半
                        if (screenWidth / screenHeight > 0.8) {
                            progressWidth = progressWidth / 2
                        }
                        Box(
                            modifier = Modifier
                                .width(progressWidth)
                                .align(Alignment.TopCenter)
                        ) {
                            // Colour priority is reservation green, then anomalous orange, then
                            // blue. The last argument is true only while the device is working.
                            WorkingAnimateCircle(
                                progressWidth,
                                10.dp,
                                if (currentDevice.workState.value == DeviceStatus.INRESERVATION) ThemeColors2.Green64AD92.color
                                else if (currentDevice.isAnomalous) ThemeColors2.OrangeFFCE4A.color
                                else ThemeColors2.Blue71CBE7.color,
                                currentDevice.workState.value == DeviceStatus.WORKING
                            )
                        }
                        Spacer(modifier = Modifier.height(50.dp))
                        // Tapping the readout area opens the parameter sheet unless the device has
                        // ended.
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(top = 30.dp, bottom = 180.dp)
                                .debounceClickable(onClick = {
                                    if (currentDevice.workState.value != DeviceStatus.ENDED) {
                                        openBottomSheet.value = true
                                    }
                                })
                        ) {
                            Column(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                Spacer(modifier = Modifier.height(80.dp))
                                // There are three readouts. Reservation shows start and end times
                                // from outputState and inputState. Any status other than working
                                // or paused shows the time alone. Working and paused add the step
                                // row below the time.
                                if (currentDevice.workState.value == DeviceStatus.INRESERVATION) {
                                    Text(
                                        text = "预约中",
                                        fontSize = 48.sp,
                                        fontWeight = FontWeight.W200
                                    )
                                    Spacer(modifier = Modifier.height(24.dp))
                                    Divider(
                                        modifier = Modifier
                                            .width(160.dp)
                                            .height(1.dp),
                                        color = RustColors.toComposeColor(JIColor.BlackBack5()),
                                        thickness = 1.dp
                                    )
                                    Spacer(modifier = Modifier.height(32.dp))
                                    Text(
                                        text = "开始运行：" + currentDevice.outputState.value,
                                        fontSize = 15.sp,
                                        fontWeight = FontWeight.W500
                                    )
                                    Text(
                                        text = "预计结束：" + currentDevice.inputState.value,
                                        fontSize = 15.sp,
                                        fontWeight = FontWeight.W500
                                    )
                                } else if (currentDevice.workState.value != DeviceStatus.WORKING && currentDevice.workState.value != DeviceStatus.PAUSED) {
                                    // formatMinutesToHHmm receives the minute count held in
                                    // showTime.
                                    Text(
                                        text = DeviceAppVO.formatMinutesToHHmm(showTime.value),
                                        modifier = Modifier.fillMaxWidth(),
                                        fontSize = 64.sp,
                                        fontWeight = FontWeight.W200,
                                        textAlign = TextAlign.Center
                                    )
                                    Spacer(modifier = Modifier.height(32.dp))
                                } else {
                                    Text(
                                        text = DeviceAppVO.formatMinutesToHHmm(showTime.value),
                                        modifier = Modifier.fillMaxWidth(),
                                        fontSize = 64.sp,
                                        fontWeight = FontWeight.W200,
                                        textAlign = TextAlign.Center
                                    )
                                    Spacer(modifier = Modifier.height(32.dp))
                                    Row(
                                        modifier = Modifier
                                            .padding(horizontal = 10.dp)
                                            .align(Alignment.CenterHorizontally)
                                    ) {
                                        // 流程步骤：当前步骤高亮
                                        totalProcessArry.forEachIndexed { processIndex, processName ->
                                            var textColor = RustColors.toComposeColor(JIColor.BlackTip20())
                                            // Only the current step is drawn in full black; steps
                                            // before and after it share the faint tip colour.
                                            if (processIndex == currentIndex) {
                                                textColor = RustColors.toComposeColor(JIColor.Black())
                                            } else if (processIndex > currentIndex) {
                                                textColor = RustColors.toComposeColor(JIColor.BlackTip20())
                                            }
                                            Row(verticalAlignment = Alignment.CenterVertically) {
                                                Text(
                                                    text = processName,
                                                    color = textColor,
                                                    fontSize = 15.sp,
                                                    fontWeight = FontWeight.W500
                                                )
                                                Spacer(modifier = Modifier.width(4.dp))
                                                // A connector icon follows every step except the
                                                // last.
                                                if (processIndex != totalProcessArry.size - 1) {
                                                    Image(
                                                        painter = painterResource(R.drawable.ic_process_connect),
                                                        contentDescription = null,
                                                        modifier = Modifier.size(16.dp)
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 80.dp)
                ) {
                    // faultInfo must contain "##". list[0] is treated as the code and list[1] as
                    // the text; a string without the separator gets an empty list[1]. A fault takes
                    // priority over the ring-lack tip, which takes priority over the soft-lack
                    // tip.
                    if (currentDevice.serviceTag.isNotEmpty() && currentDevice.workState.value == DeviceStatus.EXCEPTION) {
                        val list = currentDevice.serviceTag.split("##") + ""
                        // The title puts the text before the code. For example, the tag
                        // "A01##Motor" splits into ["A01", "Motor", ""] and gives the title
                        // "Motor-A01". A tap only logs the code and shows the text in a toast.
                        FaultView(
                            "${list[1]}-${list[0]}",
                            list[1],
                            "查看详情",
                            icon = R.drawable.ic_fault,
                            onClick = {
                                LogHelper.loge("fault ${currentDevice.deviceId} ${list[0]}")
                                Toast.makeText(context, list[1], Toast.LENGTH_SHORT).show()
                            }
                        )
                    } else if (currentDevice.addressState.value.isNotEmpty()
                        && AppSession.INSTANTCE.getRingLackCD(currentDevice.deviceId)
                    ) {
                        // The ring-lack tip needs a non-empty addressState and getRingLackCD
                        // returning true for this device. It shows the addressState text until
                        // dismissed.
                        if (isKnownShow.value) {
                            FaultView(
                                currentDevice.addressState.value,
                                "",
                                "我知道了",
                                icon = R.drawable.ic_washwater,
                                onClick = {
                                    LogHelper.loge("ringLack ${currentDevice.deviceId}")
                                    isKnownShow.value = false
                                }
                            )
                        }
                    } else if (currentDevice.dataVersion.isNotEmpty()
                        && AppSession.INSTANTCE.getSoftLackCD(currentDevice.deviceId)
                    ) {
                        // The soft-lack tip needs a non-empty dataVersion and getSoftLackCD
                        // returning true for this device. It shows dataVersion as its text until
                        // dismissed.
                        if (isKnownShow.value) {
                            FaultView(
                                currentDevice.dataVersion,
                                "",
                                "我知道了",
                                icon = R.drawable.ic_washwater,
                                onClick = {
                                    LogHelper.loge("softLack ${currentDevice.deviceId}")
                                    isKnownShow.value = false
                                }
                            )
                        }
                    } else {
                    }
                }

                Column(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(horizontal = 20.dp)
                ) {
                    Spacer(modifier = Modifier.weight(0.5f))
                    // The whole control area, including the expand handle and the buttons, is
                    // omitted once the device has ended.
                    if (currentDevice.workState.value != DeviceStatus.ENDED) {
                        // The expand handle also opens the parameter sheet, and it appears only
                        // while the device reports running.
                        if (currentDevice.running) {
                            Spacer(modifier = Modifier.height(20.dp))
                            Box(
                                modifier = Modifier
                                    .size(112.dp, 24.dp)
                                    .align(Alignment.CenterHorizontally)
                                    .background(RustColors.toComposeColor(JIColor.BlackBack3()), RoundedCornerShape(36.dp))
                                    .debounceClickable(onClick = {
                                        openBottomSheet.value = true
                                    })
                            ) {
                                Image(
                                    painter = painterResource(R.drawable.ic_btn_expand),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .size(24.dp)
                                        .align(Alignment.Center)
                                )
                            }
                        }
                        Spacer(modifier = Modifier.height(88.dp))
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 20.dp)
                        ) {
                            Box(
                                modifier = Modifier
                                    .background(Color.Black, CircleShape)
                                    .size(40.dp)
                                    .shakeEffect(shake.value)
                                    .align(Alignment.CenterStart)
                            ) {
                                Image(
                                    painter = painterResource(firstBottomImgId.value),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .size(20.dp)
                                        .align(Alignment.Center)
                                        .debounceClickable(onClick = {
                                            if (lockEnableState.value) {
                                                // While working or in reservation, the tap flips the
                                                // shared lock flag and then refreshes the device;
                                                // otherwise the tap opens the parameter sheet.
                                                isLocked.value = !isLocked.value
                                                scope.launch {
                                                    model.refreshDevice(currentDevice.deviceId)
                                                }
                                            } else {
                                                openBottomSheet.value = true
                                            }
                                        }),
                                    contentScale = ContentScale.Crop
                                )
                            }
                            // In reservation, the middle button becomes a clock showing the
                            // planned start time.
                            if (currentUIStatus.value == DeviceStatus.INRESERVATION.code) {
                                // Removes Chinese characters and spaces from outputState, then
                                // splits on colons. For example, "今天 08:30" becomes "08:30" and
                                // then ["08", "30"], giving hour 8 and minute 30. The first and
                                // last parts must be plain integers for toInt to succeed, and a
                                // string without a colon shows no clock.
                                val list = Regex("[\u4e00-\u9fa5]")
                                    .replace(currentDevice.outputState.value as CharSequence, "")
                                    .replace(" ", "")
                                    .split(":")
                                if (list.size > 1) {
                                    val hour = list.first().trim().toInt()
                                    val minute = list.last().toInt()
                                    ClockView(
                                        hour,
                                        minute,
                                        56,
                                        bgColor = ThemeColors2.Green64AD92.color,
                                        onClick = {
                                            isShowAppoint.value = true
                                        },
                                        modifier = Modifier.align(Alignment.Center)
                                    )
                                }
                            } else {
                                Box(
                                    modifier = Modifier
                                        .background(Color.Black, CircleShape)
                                        .size(56.dp)
                                        .align(Alignment.Center)
                                ) {
                                    // A tap while locked only shakes and vibrates. On an idle
                                    // device it asks for start confirmation; in any other status
                                    // it refreshes the device.
                                    AnimatedImageSwitcher(
                                        secondBottomImgId.value,
                                        Modifier
                                            .size(24.dp)
                                            .align(Alignment.Center)
                                            .debounceClickable(onClick = {
                                                if (isLocked.value) {
                                                    shake.value = !shake.value
                                                    vibrator.vibrate(100)
                                                } else if (currentUIStatus.value == DeviceStatus.UNUSED.code) {
                                                    isShowComfirmStart.value = true
                                                } else {
                                                    scope.launch {
                                                        model.refreshDevice(currentDevice.deviceId)
                                                    }
                                                }
                                            }),
                                        600
                                    )
                                }
                            }
                            // A third button exists only in reservation. It opens the reservation
                            // pop-up and closes the start confirmation first.
                            if (currentDevice.workState.value == DeviceStatus.INRESERVATION) {
                                Box(
                                    modifier = Modifier
                                        .background(Color.Black, CircleShape)
                                        .size(40.dp)
                                        .align(Alignment.CenterEnd)
                                ) {
                                    Image(
                                        painter = painterResource(lastBottomImgId.value),
                                        contentDescription = null,
                                        modifier = Modifier
                                            .size(20.dp)
                                            .align(Alignment.Center)
                                            .debounceClickable(onClick = {
                                                isShowComfirmStart.value = false
                                                isShowAppoint.value = true
                                            }),
                                        contentScale = ContentScale.Crop
                                    )
                                }
                            }
                        }
                    }
                    Spacer(modifier = Modifier.height(50.dp))
                }

                // The confirmation pop-up shows the mode name. Tapping it closes the pop-up and,
                // unless the device is already working, refreshes using the deviceId parameter.
                PopUpBack(isShowComfirmStart.value, { isShowComfirmStart.value = false }) {
                    Text(
                        text = currentFunc.value.name,
                        modifier = Modifier.debounceClickable(onClick = {
                            isShowComfirmStart.value = false
                            if (currentDevice.workState.value != DeviceStatus.WORKING) {
                                scope.launch {
                                    model.refreshDevice(deviceId)
                                }
                            }
                        })
                    )
                }

                // The reservation pop-up shows the mode name with the planned start; a tap only
                // closes it.
                PopUpBack(isShowAppoint.value, { isShowAppoint.value = false }) {
                    Text(
                        text = currentFunc.value.name + " " + currentDevice.outputState.value,
                        modifier = Modifier.debounceClickable(onClick = {
                            isShowAppoint.value = false
                        })
                    )
                }
            }
        },
        sheetContent = {
            CookHoodParamSheet(
                currentDevice.deviceId,
                currentFunc.value.name,
                currentFunc.value,
                isInvertation = currentDevice.workState.value == DeviceStatus.INRESERVATION,
                isWorking = currentDevice.workState.value == DeviceStatus.WORKING || currentDevice.workState.value == DeviceStatus.CLEANMODE || currentDevice.workState.value == DeviceStatus.INRESERVATION,
                onCancelClick = {
                    scope.launch {
                        // Cancel and confirm behave alike: the hide animation is awaited before
                        // the open flag is cleared, so MagicSheet is told to close only after the
                        // sheet has slid away.
                        sheetState.hide()
                        openBottomSheet.value = false
                    }
                },
                onConfirmClick = {
                    scope.launch {
                        sheetState.hide()
                        openBottomSheet.value = false
                    }
                }
            )
        }
    )

    // Disabled, so this panel does not intercept the system back press.
    BackHandler(enabled = false) {
        onClose
    }

}
