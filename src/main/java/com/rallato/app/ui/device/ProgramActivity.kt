/*
 * Renders the control screen for one device from AppHelper.deviceList as a single Compose tree.
 * The screen has an animation area, a title bar, fault or supply banners, a mode and time card, a
 * mode list or progress strip, and action buttons. onCreate copies deviceId and status from the
 * intent into fields before setContent, and ProgramContent reads them on its first composition
 * together with AppHelper data and the DeviceViewModel singleton. Screen choices live in
 * remembered MutableState holders, several of which are passed whole to click handler objects
 * (StartClick, StatusButtonClick, ReserveLauncher, ProgramActivityP/Q/R). A when block and several
 * if chains turn the device status into texts, colors, icons and panels on every recomposition.
 */
package com.rallato.app.ui.device

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.round
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.rallato.app.R
import com.rallato.app.component.PopUpBack
import com.rallato.app.component.FaultView
import com.rallato.app.component.LottieTransView
import com.rallato.app.component.LottieView
import com.rallato.app.component.MainButton
import com.rallato.app.component.RallatoMenu
import com.rallato.app.component.NoFontScaleActivity
import com.rallato.app.component.NoticeDialog
import com.rallato.app.component.TitleBar
import com.rallato.app.component.noRippleClickable
import com.rallato.app.component.shakeEffect
import com.rallato.app.component.washdetail.WashParamHomeSheet
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.AppSession
import com.rallato.app.helper.HostConfig
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.DeviceStatus
import com.rallato.app.model.DeviceType
import com.rallato.app.model.ModeInfo
import com.rallato.app.models.JIColor
import com.rallato.app.ui.main.MainActivity
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.ui.webview.RallatoWebview
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import java.util.Calendar

/**
 * Hosts ProgramContent. It extends NoFontScaleActivity, and its three var fields carry intent
 * values into the composable.
 */
class ProgramActivity : NoFontScaleActivity() {
    /**
     * Set from the "homeStatusEnum" intent extra in onCreate, defaulting to 0 when the extra is
     * absent.
     */
    var homeStatusEnum = 0
    /**
     * Starts as the view model's current device id when the activity is constructed. onCreate
     * replaces it with the "deviceId" extra, which is null when the extra is missing.
     * ProgramContent uses this field to find the device and as the key for every AppSession
     * cooldown check, so the overwrite has to happen before setContent.
     */
    var deviceId = DeviceViewModel.INSTANTCE.uiState.device.current.deviceId
    /**
     * Initial status code. onCreate replaces it with the "status" extra (0 when absent). It seeds
     * deviceStatusState, which picks the button texts on the first composition before the status
     * LaunchedEffect syncs it with the live status.
     */
    var status = DeviceStatus.UNUSED.code

    /**
     * Registered in a field initializer, so registration happens while the activity is being
     * constructed, before it starts, as the Activity Result API requires. The result callback does
     * nothing.
     */
    val refundRegister =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}

    /**
     * Builds the whole screen. Device data is read from AppHelper during composition. Transient UI
     * choices (selected mode, open sheets, loading flag, reservation time) are remembered across
     * recompositions. Several derived values, such as button texts, colors, showTime, modeTitle
     * and the device's energyState, are reassigned inside composition, so they follow whatever the
     * device state holds at each recomposition.
     */
    @Composable
    fun ProgramContent(
        model: DeviceViewModel = DeviceViewModel.INSTANTCE,
    ) {
        // Scope handed to the click handler objects and used by the power-on dialog, so launched
        // work is cancelled when ProgramContent leaves composition.
        val scope = rememberCoroutineScope()
        val context = LocalContext.current
        val showModeDetailState = remember { mutableStateOf(false) }
        var showModeDetail by showModeDetailState
        // Recomputed on every composition in the mode card from the status and the UVC data. It is
        // remembered only so the assignment there has a holder.
        var showUvcIcon by remember { mutableStateOf(false) }
        // Set by the status when block: true for WORKING, EXCEPTION, INRESERVATION and PAUSED,
        // false for OFFLINE and the default branch. It decides whether the detail panel shows
        // modeDesc or the mode name.
        var isRunning by remember { mutableStateOf(false) }
        val showTimePickerState = remember { mutableStateOf(false) }
        var showTimePicker by showTimePickerState

        // indexOf yields -1 when no device has the matching id. Both -1 and 0 map to index 0 on
        // the next line, so currentDevice falls back to the first device in that case. The list
        // must not be empty, or the indexing throws.
        val deviceList = AppHelper.deviceList
        val deviceIndex = deviceList.indexOf(AppHelper.deviceList.firstOrNull { it.deviceId == deviceId })
        val currentDevice = AppHelper.deviceList[if (deviceIndex <= 0) 0 else deviceIndex]
        // statusEnum, processStep, isLocked, processNames and the current subtitle come from the
        // entry at AppHelper.currentHomeIndex. currentDevice is found by deviceId instead. The two
        // refer to the same device only when currentHomeIndex points at that device.
        var statusEnum = AppHelper.deviceList[AppHelper.currentHomeIndex].workState
        val processStep = AppHelper.deviceList[AppHelper.currentHomeIndex].phaseState
        var isLocked = AppHelper.deviceList[AppHelper.currentHomeIndex].isLocked
        // Ref.ObjectRef is a plain mutable holder. Wrapping the status and lock MutableStates lets
        // each handler object keep one reference that is read when clicked, not a value copied at
        // composition time.
        val statusRef = Ref.ObjectRef<MutableState<DeviceStatus>>().apply { element = statusEnum }
        val lockedRef = Ref.ObjectRef<MutableState<Boolean>>().apply { element = isLocked }
        val processNames = AppHelper.deviceList[AppHelper.currentHomeIndex].totalProcess
        // Stays at -1 when the subtitle text is not one of totalProcess. The progress strip then
        // colors every step as upcoming, because every index is greater than -1.
        val currentProcessIndex =
            processNames.indexOf(AppHelper.deviceList[AppHelper.currentHomeIndex].subtitleState.value)

        // An Int code (DeviceStatus.*.code), kept separately from statusEnum; the button when
        // block switches on it. The status LaunchedEffect, the ON_RESUME observer and handlers
        // given deviceStatusState all write it.
        val deviceStatusState = remember { mutableStateOf(status) }
        var deviceStatus by deviceStatusState
        // Starts at the UNUSED code. On the first composition the status LaunchedEffect therefore
        // resets loading, custom time and polling only when the device is not UNUSED.
        var lastStatus by remember { mutableStateOf(DeviceStatus.UNUSED.code) }
        // Starts as the device's current mode and changes when a row of the mode list is tapped.
        // modeList is the device's own list of DeviceModeClone entries, captured once by remember.
        val selectedModeState = remember { mutableStateOf(currentDevice.currentMode) }
        var selectedMode by selectedModeState
        var modeTitle by remember { mutableStateOf(selectedMode.chineseName) }
        val modeListState = remember { mutableStateOf<List<DeviceModeClone>>(currentDevice.deviceList) }
        var modeList by modeListState
        val showParamSheetState = remember { mutableStateOf(false) }
        // Opened by the upward drag gesture or by tapping the handle area, and closed by both
        // callbacks of WashParamHomeSheet.
        var showParamSheet by showParamSheetState
        var showMenu by remember { mutableStateOf(false) }
        // showConfirm shows the bottom confirm sheet. isPauseAction picks the verb in its text,
        // and the end and reserve buttons set it to false before opening the sheet.
        val showConfirmState = remember { mutableStateOf(false) }
        var showConfirm by showConfirmState
        val isPauseActionState = remember { mutableStateOf(false) }
        var isPauseAction by isPauseActionState
        val isLoadingState = remember { mutableStateOf(false) }
        var isLoading by isLoadingState
        // Seeded once from AppHelper.isShowPowerOnFail. Later changes to that flag reach this
        // screen only through handlers that are given showPowerOnFailState.
        val showPowerOnFailState = remember { mutableStateOf(AppHelper.isShowPowerOnFail) }
        var showPowerOnFail by showPowerOnFailState
        val listState = rememberLazyListState()
        // Reset to 0 by the status LaunchedEffect whenever the status code actually changes. Only
        // the confirm handler ProgramActivityR receives this holder.
        val pollCountState = remember { mutableStateOf(0) }
        var pollCount by pollCountState
        var isResting by remember { mutableStateOf(false) }
        var selectedMenuIndex by remember { mutableStateOf(0) }

        // Titles and icons are matched by index, so both lists must keep the same length and
        // order. Both are rebuilt on each composition.
        val menuTitles = mutableListOf("关机", "设备消息", "更多设置")
        val menuIcons =
            mutableListOf(R.drawable.ic_power, R.drawable.ic_dmsg, R.drawable.ic_new_setting)
        // Seeded from the counter value truncated to an integer (45.7 gives "45"). The mode card
        // reassigns showTime on every composition, so this seed matters only until the first pass
        // through the card.
        val showTimeState = remember {
            mutableStateOf(AppHelper.deviceList[AppHelper.currentHomeIndex].counterState.value.toInt().toString())
        }
        var showTime by showTimeState
        // Not read in this composable. It is passed to StartClick, StatusButtonClick and the
        // confirm handler.
        val isPreWashState = remember { mutableStateOf(false) }
        // isCustomTime switches the card to customTime while the status is UNUSED. Picking a mode
        // and any real status change both clear it.
        var isCustomTime by remember { mutableStateOf(false) }
        var customTime by remember { mutableStateOf("") }
        var paramEdited by remember { mutableStateOf(false) }
        // Day, hour and minute are reset to today and the current time whenever the reserve button
        // opens the picker. The Calendar values here only cover the time before that first
        // opening.
        val reserveDayState = remember { mutableStateOf("今天") }
        var reserveDay by reserveDayState
        val reserveHourState = remember { mutableStateOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) }
        var reserveHour by reserveHourState
        val reserveMinuteState = remember { mutableStateOf(Calendar.getInstance().get(Calendar.MINUTE)) }
        var reserveMinute by reserveMinuteState
        // Row highlighted in the mode list. The first LaunchedEffect sets it to selectedMode's
        // position, and each tap on a row sets it again.
        val selectedModeIndexState = remember { mutableStateOf(0) }
        var selectedModeIndex by selectedModeIndexState
        // Root-relative position of the tip button, updated by onGloballyPositioned after every
        // layout.
        var tipOffset by remember { mutableStateOf(IntOffset.Zero) }
        // The process.json composition loops forever. Its progress drives both progress strips in
        // the bottom panel.
        val composition by rememberLottieComposition(LottieCompositionSpec.Asset("animations/process.json"))
        val lottieProgress by animateLottieCompositionAsState(
            composition,
            iterations = LottieConstants.IterateForever
        )
        // Shared by all three supply banners. Acknowledging any one of them hides whichever banner
        // is showing for as long as this composable stays composed, in addition to storing the
        // AppSession cooldown.
        var isKnownShow by remember { mutableStateOf(true) }
        val isShakingState = remember { mutableStateOf(false) }
        var isShaking by isShakingState
        // Remembered, but the status when block writes them on every composition. iconRes holds 0
        // only until that first assignment.
        var startText by remember { mutableStateOf("") }
        var reserveText by remember { mutableStateOf("") }
        var iconRes by remember { mutableStateOf(0) }

        // Plain locals, not state. They are reset to these defaults on each recomposition and then
        // overridden by the matching when branch. A branch that assigns no color keeps the
        // default; for example, the default branch keeps white start text.
        var startBg = Color.Black
        var reserveBg = RustColors.getColor(JIColor.BlackBack3())
        var startTextColor = Color.White
        var reserveTextColor = Color.Black

        // Physical screen height in pixels. The drag gesture uses one tenth of it as the threshold
        // for opening the parameter sheet.
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val heightPixels: Int = displayMetrics.heightPixels

        // Passed to LottieTransView and set to false once the overlay fade in the first
        // LaunchedEffect has finished.
        var showTransAnim by remember { mutableStateOf(true) }
        // Playing unless the initial status is PAUSED. Afterwards the status LaunchedEffect keeps
        // it in step, and the EXCEPTION-with-loading branch turns it off.
        val playAnimationState = remember { mutableStateOf(deviceStatus != DeviceStatus.PAUSED.code) }
        var playAnimation by playAnimationState
        // Alpha of the transition overlay. It starts fully opaque and is animated to 0 by the
        // first LaunchedEffect.
        val animatable = remember { Animatable(1f) }
        // Vertical drag accumulated over the current gesture, in pixels. Negative values mean an
        // upward drag.
        var dragOffset by remember { mutableStateOf(0f) }
        LocalDensity.current.density
        val lifecycleOwner = LocalLifecycleOwner.current

        // On every ON_RESUME it re-reads the status code and clears the loading spinner, so
        // returning from another activity shows the live state. The observer is remembered, so it
        // captures the statusEnum of the first composition, while deviceStatus and isLoading
        // delegate to remembered states.
        val observer = remember {
            LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    deviceStatus = statusEnum.value.code
                    isLoading = false
                }
            }
        }
        // SideEffect runs after each successful composition. It keeps the status bar transparent
        // with dark icons and adds the remembered observer, which is the same instance on every
        // call.
        val systemUiController = rememberSystemUiController()
        val useDarkIcons = true
        SideEffect {
            systemUiController.setStatusBarColor(Color.Transparent, darkIcons = useDarkIcons)
            lifecycleOwner.lifecycle.addObserver(observer)
        }

        // Button texts, icon and colors follow the current device status
        when (deviceStatus) {
            // WORKING: pause and end actions, a lock icon from isLocked, and a green start button.
            // AppHelper.initCurrentModeCache runs on each composition in this state. A non-blank
            // AppHelper.currentModeCache name then takes precedence for the card title.
            DeviceStatus.WORKING.code -> {
                startText = "暂停"
                reserveText = "结束"
                iconRes = if (isLocked.value) R.drawable.ic_lock else R.drawable.ic_unlock
                startBg = RustColors.getColor(JIColor.GreenButton64AD92())
                startTextColor = Color.White
                reserveTextColor = Color.Black
                isRunning = true
                isResting = false
                AppHelper.initCurrentModeCache()
            }

            // EXCEPTION splits on loadingState. When it is set, the screen uses the running layout
            // with continue and end actions, a lock icon and a stopped animation. Otherwise it
            // shows the idle start and reserve layout with the parameter icon. isRunning is true
            // in both cases.
            DeviceStatus.EXCEPTION.code -> {
                if (currentDevice.loadingState.value) {
                    startText = "继续"
                    reserveText = "结束"
                    startBg = RustColors.getColor(JIColor.GreenButton64AD92())
                    startTextColor = Color.White
                    reserveTextColor = Color.Black
                    playAnimation = false
                    LogHelper.loge("isLocked ========= $isLocked")
                    iconRes = if (isLocked.value) R.drawable.ic_lock else R.drawable.ic_unlock
                } else {
                    startText = "开始"
                    reserveText = "预约"
                    // ic_param_rest is used when AppHelper.isReset is set, and ic_param otherwise.
                    // The OFFLINE and default branches follow the same rule.
                    iconRes = if (AppHelper.isReset) R.drawable.ic_param_rest else R.drawable.ic_param
                    startBg = Color.Black
                }
                isRunning = true
            }

            // INRESERVATION swaps the color roles. The reserve button, which cancels here, becomes
            // the green one, and the start button gets a light green background with dimmed text.
            DeviceStatus.INRESERVATION.code -> {
                startText = "预约等待中"
                reserveText = "取消预约"
                iconRes = if (isLocked.value) R.drawable.ic_lock else R.drawable.ic_unlock
                startBg = RustColors.getColor(JIColor.GreenBackE9F3EF())
                reserveBg = RustColors.getColor(JIColor.GreenButton64AD92())
                startTextColor = RustColors.getColor(JIColor.BlackDesc40())
                reserveTextColor = Color.White
                isRunning = true
                isResting = false
            }

            // PAUSED: continue and end actions on a black start button. The animation itself is
            // paused through playAnimation, which the status LaunchedEffect sets.
            DeviceStatus.PAUSED.code -> {
                startText = "继续"
                reserveText = "结束"
                iconRes = if (isLocked.value) R.drawable.ic_lock else R.drawable.ic_unlock
                startBg = Color.Black
                startTextColor = Color.White
                reserveTextColor = Color.Black
                isRunning = true
                isResting = false
            }

            // OFFLINE uses the idle layout with isRunning false. The offline NoticeDialog further
            // down is also composed in this state.
            DeviceStatus.OFFLINE.code -> {
                startText = "开始"
                reserveText = "预约"
                iconRes = if (AppHelper.isReset) R.drawable.ic_param_rest else R.drawable.ic_param
                startBg = Color.Black
                startTextColor = Color.White
                reserveTextColor = Color.Black
                isRunning = false
            }

            else -> {
                // Any other code, including UNUSED, gives the idle layout. isResting is true only
                // when statusState equals "resting", and that greys the first menu entry.
                startText = "开始"
                reserveText = "预约"
                iconRes = if (AppHelper.isReset) R.drawable.ic_param_rest else R.drawable.ic_param
                startBg = Color.Black
                isRunning = false
                isResting = currentDevice.statusState.value == "resting"
            }
        }

        // Restarts whenever the status value changes. It copies the code into deviceStatus. Only
        // when the code differs from the last one seen does it clear loading, custom time and the
        // poll counter; for example, UNUSED to WORKING resets them. It also keeps playAnimation
        // false only for PAUSED.
        LaunchedEffect(statusEnum.value) {
            deviceStatus = statusEnum.value.code
            if (lastStatus != deviceStatus) {
                isLoading = false
                isCustomTime = false
                pollCount = 0
            }
            lastStatus = deviceStatus
            playAnimation = deviceStatus != DeviceStatus.PAUSED.code
        }
        // The first LaunchedEffect animates the overlay alpha to this value.
        val targetAlpha = 0f
        // Runs once each time ProgramContent enters composition. It highlights the selected mode's
        // row, turning -1 from indexOf into 0. It then fades the overlay from 1 to 0 with the
        // default spring, and sets showTransAnim to false only after animateTo returns.
        LaunchedEffect(Unit) {
            selectedModeIndex = modeList.indexOf(selectedMode).coerceAtLeast(0)
            animatable.animateTo(targetAlpha)
            showTransAnim = false
        }

        // Composed over the screen for as long as the status is OFFLINE. Its second callback opens
        // MainActivity and finishes this activity. The third opens RallatoWebview without a URL
        // extra.
        if (statusEnum.value == DeviceStatus.OFFLINE) {
            NoticeDialog("设备已离线", "请检查设备电源和网络连接", "返回首页", "查看帮助", true, true,
                {},
                {
                    startActivity(Intent(context, MainActivity::class.java))
                    finish()
                },
                {
                    context.startActivity(Intent(context, RallatoWebview::class.java))
                }
            )
        }

        // Root container. Each dragAmount is added to dragOffset, and the parameter sheet opens
        // once the upward total passes a tenth of the screen height, but only in UNUSED with no
        // loading and no open time picker. Example: on a 2400 px screen the threshold is 240 px,
        // so an upward drag of 250 px gives dragOffset -250 and opens the sheet. onDragEnd resets
        // the total.
        Box(
            Modifier
                .fillMaxSize()
                .background(Color(0xFFEDF1F1))
                .pointerInput(Unit) {
                    detectVerticalDragGestures(onDragEnd = { dragOffset = 0f }) { _, dragAmount ->
                        dragOffset += dragAmount
                        if (-dragOffset > heightPixels / 10f && deviceStatus == DeviceStatus.UNUSED.code &&
                            !isLoading && !showTimePicker && selectedMode != null
                        ) {
                            showParamSheet = true
                        }
                    }
                }
        ) {
            Column(Modifier.fillMaxWidth()) {
                // Any state other than WORKING, PAUSED, or EXCEPTION with loadingState set plays
                // the looping wait animation. Those three show the animation for the current step.
                if (statusEnum.value != DeviceStatus.WORKING && statusEnum.value != DeviceStatus.PAUSED &&
                    (statusEnum.value != DeviceStatus.EXCEPTION || !currentDevice.loadingState.value)
                ) {
                    LottieView("wait", true)
                } else {
                    // Pick the animation that matches the running program step
                    val animationId = when (processStep.value) {
                        "startup" -> "dry"
                        "pre_wash" -> "wait"
                        "main_wash" -> "wash"
                        "dry" -> "dry"
                        "cool" -> "dry"
                        "tidy" -> "dry"
                        "rinse" -> "rinse"
                        "fresh_air_trusteeship" -> "fresh"
                        "dewater" -> "dewater"
                        else -> "wait"
                    }
                    // Step animation, paused while playAnimation is false. Unknown steps fall back
                    // to the wait animation.
                    LottieView(animationId, playAnimation)
                }
            }
            Column {
                Spacer(Modifier.height(32.dp))
                // The title bar's three supply indicators follow the same fields the banners below
                // use (addressState, dataVersion, deviceLocation); a non-empty value shows its
                // indicator. Back resets the view model state before finishing, and the action
                // icon closes the detail panel and opens the menu.
                TitleBar(
                    0f,
                    currentDevice.nickName,
                    rightIconId = R.drawable.ic_menu,
                    isShowLiq = currentDevice.addressState.value.isNotEmpty(),
                    isShowSteam = currentDevice.dataVersion.isNotEmpty(),
                    isShowSoft = currentDevice.deviceLocation.isNotEmpty(),
                    onBackClicked = {
                        DeviceViewModel.INSTANTCE.resetState()
                        finish()
                    },
                    onActionClicked = {
                        showModeDetail = false
                        showMenu = true
                    }
                )
            }
            // At most one banner shows, in this priority order: the fault banner (EXCEPTION with a
            // non-empty serviceTag), then the three supply warnings. Each warning is gated by its
            // own AppSession check for this deviceId.
            Box(
                Modifier
                    .fillMaxWidth()
                    .padding(top = 90.dp)
            ) {
                // faultInfo is expected to hold at least two parts separated by "##", or
                // contentarr[1] is empty. For "a##b" the title is "b-a" and "b" is passed on as the
                // fault code.
                if (currentDevice.serviceTag.isNotEmpty() && statusEnum.value == DeviceStatus.EXCEPTION) {
                    val contentarr = currentDevice.serviceTag.split("##") + ""
                    // The detail link builds the fault-reminder page address from HostConfig.host
                    // with the deviceId and the second part as faultCode. It passes that address
                    // as the "url" extra to RallatoWebview.
                    FaultView(
                        contentarr[1] + "-" + contentarr[0],
                        contentarr[1],
                        "查看详情",
                        icon = R.drawable.ic_fault,
                        onClick = {
                            startActivity(
                                Intent(context, RallatoWebview::class.java).putExtra(
                                    "url",
                                    HostConfig.host + "fault-reminder?deviceId=" + currentDevice.deviceId +
                                            "&faultCode=" + contentarr[1]
                                )
                            )
                        }
                    )
                } else if (currentDevice.addressState.value.isNotEmpty() &&
                    AppSession.INSTANTCE.getWasharLackCD(deviceId!!)
                ) {
                    // Acknowledging stores the cooldown through putWasharLackCD and hides the
                    // banner through isKnownShow.
                    if (isKnownShow) {
                        FaultView(
                            currentDevice.addressState.value,
                            "",
                            "我知道了",
                            icon = R.drawable.ic_washwater,
                            onClick = {
                                AppSession.INSTANTCE.putWasharLackCD(deviceId)
                                isKnownShow = false
                            }
                        )
                    }
                } else if (currentDevice.dataVersion.isNotEmpty() &&
                    AppSession.INSTANTCE.getSteamLackCD(deviceId!!)
                ) {
                    // Same pattern as the banner above, driven by dataVersion, with the cooldown
                    // stored by putSteamLackCD.
                    if (isKnownShow) {
                        FaultView(
                            currentDevice.dataVersion,
                            "",
                            "我知道了",
                            icon = R.drawable.ic_steam,
                            onClick = {
                                AppSession.INSTANTCE.putSteamLackCD(deviceId)
                                isKnownShow = false
                            }
                        )
                    }
                } else if (currentDevice.deviceLocation.isNotEmpty() &&
                    AppSession.INSTANTCE.getSofterLackCD(deviceId!!)
                ) {
                    // Third warning, driven by deviceLocation and stored with putSofterLackCD. It
                    // reuses the ic_washwater icon.
                    if (isKnownShow) {
                        FaultView(
                            currentDevice.deviceLocation,
                            "",
                            "我知道了",
                            icon = R.drawable.ic_washwater,
                            onClick = {
                                AppSession.INSTANTCE.putSofterLackCD(deviceId)
                                isKnownShow = false
                            }
                        )
                    }
                }
            }
            Column(
                Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
            ) {
                // The whole mode and time card is left out for fresh-air trusteeship devices.
                if (!currentDevice.isFreshAirTrusteeship) {
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 24.dp)
                            .background(Color.White, RoundedCornerShape(16.dp)),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // showTime is chosen on each composition. UNUSED uses the counter value,
                        // or the custom time once the user has set one. EXCEPTION with loading and
                        // every other state use the device's remaining time.
                        if (statusEnum.value == DeviceStatus.UNUSED && !isCustomTime) {
                            if (currentDevice.counterState.value.toInt().toString().isNotEmpty()) {
                                showTime = currentDevice.counterState.value.toInt().toString()
                            } else {
                                showTime = currentDevice.remainTimeState.value
                            }
                        } else if (statusEnum.value == DeviceStatus.UNUSED && isCustomTime) {
                            showTime = customTime
                        } else if (statusEnum.value == DeviceStatus.EXCEPTION && currentDevice.loadingState.value) {
                            showTime = currentDevice.remainTimeState.value
                            LogHelper.loge("showtime 5555555555     $showTime")
                        } else {
                            showTime = currentDevice.remainTimeState.value
                            LogHelper.loge("showtime 444444     $showTime")
                        }

                        // Title priority: a non-blank cached mode name first. In running states it
                        // is then the device's tipState. In UNUSED or EXCEPTION it is the selected
                        // mode's name, unless loadingState is set, in which case tipState.
                        if (AppHelper.currentModeCache != null && !AppHelper.currentModeCache?.chineseName.isNullOrBlank()) {
                            modeTitle = AppHelper.currentModeCache.chineseName
                            LogHelper.loge("1111111111  $modeTitle")
                        } else if (statusEnum.value != DeviceStatus.UNUSED && statusEnum.value != DeviceStatus.EXCEPTION) {
                            modeTitle = currentDevice.tipState.value
                            LogHelper.loge("33333333  $modeTitle")
                        } else {
                            if (!currentDevice.loadingState.value) {
                                modeTitle = selectedMode.chineseName
                            } else {
                                modeTitle = currentDevice.tipState.value
                            }
                            LogHelper.loge("22222222  $modeTitle")
                        }
                        LogHelper.loge("44444444  $modeTitle")

                        // Shows whatever the chain above chose; the parameter sheet's callbacks
                        // can also set it until the next composition overwrites it.
                        Text(
                            modeTitle,
                            Modifier.padding(start = 22.dp, top = 22.dp, bottom = 22.dp),
                            color = RustColors.getColor(JIColor.Black()),
                            fontSize = 20.sp
                        )
                        Spacer(Modifier.width(10.dp))
                        Row(
                            Modifier.background(
                                RustColors.getColor(JIColor.GreenBackE9F3EF()),
                                RoundedCornerShape(20.dp)
                            ),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Image(
                                painterResource(R.drawable.ic_time),
                                "",
                                Modifier
                                    .size(32.dp)
                                    .padding(start = 6.dp, top = 6.dp, bottom = 6.dp)
                            )
                            // Prints "--" instead of a number when showTime is empty or zero. For
                            // example, "0" shows "--" and "30" shows "30", each followed by the
                            // minutes suffix.
                            Text(
                                (if (showTime.isNotEmpty() && showTime.toInt() != 0) showTime else "--") + "分钟",
                                Modifier.padding(top = 8.dp, end = 10.dp, bottom = 8.dp),
                                color = RustColors.getColor(JIColor.Black()),
                                fontSize = 14.sp
                            )
                        }
                        Spacer(Modifier.weight(1f))
                        var isUvcOn = false
                        // In UNUSED or EXCEPTION, the UVC icon appears when a stats entry has code
                        // "UVCDownlights", and it is lit when that entry's value is 1. In other
                        // states durationState decides: below 2 shows the icon, and exactly 1
                        // lights it. Example: 0 shows it unlit, 1 shows it lit, 2 hides it.
                        if (statusEnum.value == DeviceStatus.UNUSED || statusEnum.value == DeviceStatus.EXCEPTION) {
                            showUvcIcon =
                                AppHelper.userDeviceModeStatsList.find { it.code == "UVCDownlights" } != null
                        } else {
                            showUvcIcon = currentDevice.durationState.value.toLong() < 2L
                        }
                        if (showUvcIcon) {
                            isUvcOn =
                                if (statusEnum.value == DeviceStatus.UNUSED || statusEnum.value == DeviceStatus.EXCEPTION) {
                                    val stats = AppHelper.userDeviceModeStatsList.find { it.code == "UVCDownlights" }
                                    stats?.value == 1L
                                } else {
                                    currentDevice.durationState.value.toLong() == 1L
                                }
                            // Drawn only when showUvcIcon is true, so the tip button moves left to
                            // fill the gap when it is hidden.
                            Box(
                                Modifier
                                    .size(36.dp)
                                    .background(
                                        RustColors.getColor(JIColor.BlackBack3()),
                                        RoundedCornerShape(12.dp)
                                    )
                            ) {
                                Image(
                                    painterResource(if (isUvcOn) R.drawable.ic_uvc_light else R.drawable.ic_uvc_close),
                                    "",
                                    Modifier
                                        .size(24.dp)
                                        .align(Alignment.Center)
                                )
                            }
                            Spacer(Modifier.width(20.dp))
                        }
                        // Tip button. It records its root position in tipOffset and toggles the
                        // mode detail panel.
                        Box(
                            Modifier
                                .size(36.dp)
                                .background(RustColors.getColor(JIColor.BlackBack3()), RoundedCornerShape(12.dp))
                                .onGloballyPositioned { tipOffset = it.positionInRoot().round() }
                                .noRippleClickable { showModeDetail = !showModeDetail }
                        ) {
                            Image(
                                painterResource(R.drawable.ic_tip),
                                "",
                                Modifier
                                    .size(24.dp)
                                    .align(Alignment.Center)
                            )
                        }
                        Spacer(Modifier.width(20.dp))
                    }
                }
                Spacer(Modifier.height(32.dp))
                // The panel's white rounded top is dropped for trusteeship devices, so the
                // trusteeship notice sits on the screen background.
                Column(
                    Modifier.background(
                        if (currentDevice.isFreshAirTrusteeship) Color.Transparent else Color.White,
                        RoundedCornerShape(40.dp, 40.dp, 0.dp, 0.dp)
                    )
                ) {
                    // The first matching case wins. Loading shows a spinner. Running states show
                    // the progress strip. EXCEPTION with loadingState shows the same strip.
                    // Non-trusteeship devices otherwise get the reservation summary or the mode
                    // list. Anything left shows the trusteeship notice.
                    if (isLoading) {
                        Box(
                            Modifier
                                .fillMaxWidth()
                                .height(110.dp)
                                .padding(start = 24.dp, top = 40.dp, end = 24.dp, bottom = 40.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            // The loading GIF is loaded by Coil from a drawable resource.
                            AsyncImage(
                                ImageRequest.Builder(LocalContext.current).data(R.drawable.ani_loading).build(),
                                "GIF",
                                Modifier.size(60.dp)
                            )
                        }
                    } else if (statusEnum.value != DeviceStatus.UNUSED &&
                        statusEnum.value != DeviceStatus.INRESERVATION && !currentDevice.isFreshAirTrusteeship &&
                        statusEnum.value != DeviceStatus.ENDED && statusEnum.value != DeviceStatus.EXCEPTION
                    ) {
                        // Reached for WORKING, PAUSED, OFFLINE and any other status that the
                        // condition does not exclude, as long as the device is not in trusteeship.
                        Box(
                            Modifier
                                .fillMaxWidth()
                                .height(110.dp)
                                .padding(start = 24.dp, top = 30.dp, end = 24.dp, bottom = 30.dp)
                                .background(Color.White, RoundedCornerShape(36.dp)),
                            contentAlignment = Alignment.Center
                        ) {
                            // The looping composition is drawn behind the step labels, clipped to
                            // the rounded shape.
                            LottieAnimation(
                                composition,
                                { lottieProgress },
                                Modifier.clip(RoundedCornerShape(40.dp)),
                                contentScale = ContentScale.Crop
                            )
                            Row(
                                Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 10.dp)
                            ) {
                                // Step colors depend on currentProcessIndex. Earlier steps use
                                // BlackTip20, the current step uses GreenText8BBEAB at weight
                                // W500, and later steps use BlackDesc40. Example with three steps
                                // and index 1: step 0 gets the tip color, step 1 green, step 2 the
                                // description color.
                                processNames.forEachIndexed { index, processName ->
                                    var textColor = RustColors.getColor(JIColor.BlackTip20())
                                    if (index == currentProcessIndex) {
                                        textColor = RustColors.getColor(JIColor.GreenText8BBEAB())
                                    } else if (index > currentProcessIndex) {
                                        textColor = RustColors.getColor(JIColor.BlackDesc40())
                                    }
                                    Text(
                                        processName,
                                        Modifier.weight(1f),
                                        color = textColor,
                                        fontSize = 12.sp,
                                        fontWeight = if (index == currentProcessIndex) FontWeight.W500 else FontWeight.W400,
                                        textAlign = TextAlign.Center
                                    )
                                }
                            }
                        }
                    } else if (statusEnum.value == DeviceStatus.EXCEPTION && currentDevice.loadingState.value) {
                        Box(
                            Modifier
                                .fillMaxWidth()
                                .height(110.dp)
                                .padding(start = 24.dp, top = 30.dp, end = 24.dp, bottom = 30.dp)
                                .background(Color.White, RoundedCornerShape(36.dp)),
                            contentAlignment = Alignment.Center
                        ) {
                            LottieAnimation(
                                composition,
                                { lottieProgress },
                                Modifier.clip(RoundedCornerShape(40.dp)),
                                contentScale = ContentScale.Crop
                            )
                            Row(
                                Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 10.dp)
                            ) {
                                // Same strip as above for EXCEPTION with loadingState. The only
                                // difference is the weight of the non-current steps, W200 instead
                                // of W400.
                                processNames.forEachIndexed { index, processName ->
                                    var textColor = RustColors.getColor(JIColor.BlackTip20())
                                    if (index == currentProcessIndex) {
                                        textColor = RustColors.getColor(JIColor.GreenText8BBEAB())
                                    } else if (index > currentProcessIndex) {
                                        textColor = RustColors.getColor(JIColor.BlackDesc40())
                                    }
                                    Text(
                                        processName,
                                        Modifier.weight(1f),
                                        color = textColor,
                                        fontSize = 12.sp,
                                        fontWeight = if (index == currentProcessIndex) FontWeight.W500 else FontWeight.W200,
                                        textAlign = TextAlign.Center
                                    )
                                }
                            }
                        }
                    } else if (!currentDevice.isFreshAirTrusteeship) {
                        if (statusEnum.value == DeviceStatus.INRESERVATION) {
                            // Reservation summary: two equal columns, one for the remaining
                            // minutes and one for the expected finish time.
                            Box(
                                Modifier
                                    .fillMaxWidth()
                                    .height(110.dp)
                                    .padding(start = 24.dp, top = 26.dp, end = 24.dp, bottom = 24.dp),
                                contentAlignment = Alignment.Center
                            ) {
                                Row(Modifier.fillMaxSize()) {
                                    Column(
                                        Modifier
                                            .align(Alignment.CenterVertically)
                                            .weight(1f),
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                        // appointFinishTime is shown as minutes.
                                        // DeviceAppVO.expectEndTime turns the same value into the
                                        // finish time shown in the second column.
                                        Text(
                                            "${currentDevice.appointFinishTime.value}分钟",
                                            color = Color.Black,
                                            fontSize = 18.sp,
                                            fontWeight = FontWeight.Medium
                                        )
                                        Spacer(Modifier.height(6.dp))
                                        Text(
                                            "剩余总时长",
                                            color = RustColors.getColor(JIColor.BlackDesc40()),
                                            fontSize = 14.sp
                                        )
                                    }
                                    Column(
                                        Modifier
                                            .align(Alignment.CenterVertically)
                                            .weight(1f),
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                        Text(
                                            DeviceAppVO.expectEndTime(currentDevice.appointFinishTime.value),
                                            color = Color.Black,
                                            fontSize = 18.sp,
                                            fontWeight = FontWeight.Medium
                                        )
                                        Spacer(Modifier.height(6.dp))
                                        Text(
                                            "预计完成时间",
                                            color = RustColors.getColor(JIColor.BlackDesc40()),
                                            fontSize = 14.sp
                                        )
                                    }
                                }
                            }
                        } else {
                            // Tapping the handle area opens the parameter sheet in UNUSED, with no
                            // ripple. Unlike the drag gesture, it does not check loading or the
                            // time picker.
                            Box(
                                Modifier
                                    .fillMaxWidth()
                                    .height(30.dp)
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null
                                    ) {
                                        if (deviceStatus == DeviceStatus.UNUSED.code && selectedMode != null) {
                                            showParamSheet = true
                                        }
                                    }
                            ) {
                                Spacer(Modifier.height(20.dp))
                                // Drag handle
                                Row(
                                    Modifier
                                        .height(5.dp)
                                        .width(56.dp)
                                        .align(Alignment.Center)
                                        .background(
                                            RustColors.getColor(JIColor.BlackSep10()),
                                            RoundedCornerShape(6.dp)
                                        )
                                ) {
                                }
                            }
                            // listState is remembered, so the scroll position survives
                            // recomposition.
                            LazyColumn(
                                Modifier
                                    .fillMaxWidth()
                                    .padding(bottom = 20.dp),
                                listState
                            ) {
                                // Taps change the selection only in UNUSED or EXCEPTION. Picking a
                                // mode drops any custom time and the parameter-edited flag, and
                                // closes the detail panel. The highlight follows
                                // selectedModeIndex, not selectedMode.
                                itemsIndexed(modeList) { index, mode ->
                                    Text(
                                        mode.chineseName,
                                        Modifier
                                            .fillMaxWidth()
                                            .padding(horizontal = 24.dp, vertical = 12.dp)
                                            .clickable {
                                                if (statusEnum.value == DeviceStatus.UNUSED ||
                                                    statusEnum.value == DeviceStatus.EXCEPTION
                                                ) {
                                                    selectedModeIndex = index
                                                    selectedMode = mode
                                                    isCustomTime = false
                                                    paramEdited = false
                                                    showModeDetail = false
                                                }
                                            },
                                        color = if (index == selectedModeIndex) {
                                            RustColors.getColor(JIColor.GreenText8BBEAB())
                                        } else {
                                            RustColors.getColor(JIColor.Black())
                                        },
                                        fontSize = 16.sp
                                    )
                                }
                            }
                        }
                    } else {
                        // Trusteeship devices see a fixed explanatory text instead of the mode
                        // list.
                        Box(
                            Modifier
                                .fillMaxWidth()
                                .height(110.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Box(
                                Modifier
                                    .fillMaxSize()
                                    .padding(24.dp)
                                    .background(RustColors.getColor(JIColor.BlackBack3()), RoundedCornerShape(16.dp)),
                                contentAlignment = Alignment.Center
                            ) {
                                Text(
                                    "洗涤完成后未取衣，则为您开启衣物托管，防止衣物回潮、褶皱并有效抑菌祛味。您随时可取衣。",
                                    Modifier.padding(16.dp),
                                    color = RustColors.getColor(JIColor.BlackDesc40()),
                                    fontSize = 12.sp
                                )
                            }
                        }
                    }
                    // The divider and the three-button row are shown only for non-trusteeship
                    // devices. Trusteeship devices get the single button below.
                    if (!currentDevice.isFreshAirTrusteeship) {
                        Divider(
                            Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 24.dp),
                            color = RustColors.getColor(JIColor.BlackBack5()),
                            thickness = 1.dp
                        )
                    }
                    // The single end button opens the confirm sheet as an end action, not a pause.
                    if (currentDevice.isFreshAirTrusteeship) {
                        Row(
                            Modifier
                                .fillMaxWidth()
                                .padding(24.dp)
                        ) {
                            MainButton(
                                Modifier.weight(1f),
                                "结束",
                                color = Color.White,
                                textColor = Color.Black,
                                onClick = {
                                    isPauseAction = false
                                    showConfirm = true
                                }
                            )
                        }
                    } else {
                        Row(
                            Modifier
                                .fillMaxWidth()
                                .padding(24.dp)
                        ) {
                            // Icon button. It shows iconRes (lock, unlock or parameter icon,
                            // depending on status) and shakes while isShaking is true. Its click
                            // goes to StartClick, which receives the state holders rather than
                            // their values.
                            Box(
                                Modifier
                                    .size(48.dp)
                                    .background(RustColors.getColor(JIColor.BlackBack3()), RoundedCornerShape(12.dp))
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null,
                                        onClick = StartClick(statusRef, currentDevice, scope, context, isLoadingState,
                                            showModeDetailState, isPreWashState, showParamSheetState, selectedModeState,
                                            model, this@ProgramActivity, lockedRef)
                                    ),
                                contentAlignment = Alignment.Center
                            ) {
                                Image(
                                    painterResource(iconRes),
                                    "Button Image",
                                    Modifier
                                        .size(24.dp)
                                        .shakeEffect(isShaking)
                                )
                            }
                            Spacer(Modifier.width(10.dp))
                            MainButton(
                                Modifier.weight(1f),
                                reserveText,
                                color = reserveBg,
                                textColor = reserveTextColor,
                                onClick = {
                                    if (!isLoading) {
                                        if (statusEnum.value == DeviceStatus.UNUSED) {
                                            showModeDetail = false
                                            reserveDay = "今天"
                                            reserveHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
                                            reserveMinute = Calendar.getInstance().get(Calendar.MINUTE)
                                            showTimePicker = true
                                        } else {
                                            isPauseAction = false
                                            showConfirm = true
                                        }
                                    }
                                }
                            )
                            Spacer(Modifier.width(10.dp))
                            // Main action button, weighted 1.6 against 1 for the reserve button.
                            // Its text and colors come from the when block. The click goes to
                            // StatusButtonClick with every holder it may need, including the
                            // shake, confirm, pause and animation states.
                            MainButton(
                                Modifier.weight(1.6f),
                                startText,
                                color = startBg,
                                textColor = startTextColor,
                                borderColor = startBg,
                                onClick = StatusButtonClick(statusRef, scope, context, lockedRef, isLoadingState,
                                    showModeDetailState, currentDevice, model, this@ProgramActivity, deviceStatusState,
                                    selectedModeState, showPowerOnFailState, isPreWashState, showTimeState, isShakingState,
                                    showConfirmState, isPauseActionState, playAnimationState)
                            )
                        }
                    }
                }
            }

            // Shows the view model's error_msg. Both actions clear the flag, and the second also
            // opens RallatoWebview.
            if (showPowerOnFail) {
                NoticeDialog(
                    "启动失败",
                    model.uiState.error_msg,
                    "我知道了",
                    "如何添加",
                    showPowerOnFail,
                    onDismiss = {},
                    onConfirm = {
                        scope.launch { showPowerOnFail = false }
                    },
                    onCancle = {
                        showPowerOnFail = false
                        context.startActivity(Intent(context, RallatoWebview::class.java))
                    }
                )
            }

            // modeDesc starts as the selected mode's description and modeParams as empty. Both are
            // replaced below depending on device type and status.
            var modeDesc = selectedMode!!.programDesc
            var modeParams = ""
            LogHelper.loge("modeInfo ======== ${currentDevice.energyState}")
            // For washers in running states the description comes from energyState. In UNUSED or
            // EXCEPTION, energyState is rebuilt on every composition from the selected mode's
            // labels, with any missing label replaced by the literal "无".
            if (currentDevice.deviceType == DeviceType.WASHER) {
                LogHelper.loge("statusEnum.value = ${statusEnum.value}")
                if (statusEnum.value != DeviceStatus.UNUSED && statusEnum.value != DeviceStatus.EXCEPTION) {
                    modeDesc = currentDevice.energyState.value!!.desc
                } else {
                    val labels = DeviceAppVO.parseDeviceModeAndFindLabels(
                        currentDevice.deviceType,
                        selectedMode!!,
                        AppHelper.userDeviceModeStatsList
                    )
                    val drying = labels["Drying"]?.toString() ?: "无"
                    val values = mutableListOf(
                        labels["bleachWashTimes"]?.toString() ?: "无",
                        labels["washWaterTemperature"]?.toString() ?: "无",
                        drying
                    )
                    // Only the first occurrence is replaced. indexOf finds it before the
                    // assignment, so the contains check guarantees a valid index.
                    if (values.contains("有静音烘")) {
                        values[values.indexOf("有静音烘")] = "静音烘"
                    }
                    currentDevice.energyState.value = ModeInfo(values[0], values[1], values[2])
                }
                LogHelper.loge("modeInfo ========= ${currentDevice.energyState}")
                var hasDryingOption = false
                // True when any stats entry of the mode has the code dryingCompoundOption. map is
                // used only for its side effect, and its result is discarded.
                if (selectedMode.deviceModeStatsVOList.isNotEmpty()) {
                    selectedMode.deviceModeStatsVOList.map {
                        if (it.code == "dryingCompoundOption") {
                            hasDryingOption = true
                        }
                    }
                }
                val rinse = currentDevice.energyState.value!!.attr1
                val waterTemperature = currentDevice.energyState.value!!.attr2
                // With the drying option, any attr3 except the string "null" is shown, including
                // "无". Without the option, "无" is hidden as well. Example: an attr3 of "无"
                // produces the drying suffix when the option exists and nothing when it does not.
                val dryingText = if (hasDryingOption) {
                    if (currentDevice.energyState.value!!.attr3 != "null") {
                        "|  烘干：" + currentDevice.energyState.value!!.attr3
                    } else {
                        ""
                    }
                } else if (currentDevice.energyState.value!!.attr3 != "null" &&
                    currentDevice.energyState.value!!.attr3 != "无"
                ) {
                    "|  烘干：" + currentDevice.energyState.value!!.attr3
                } else {
                    ""
                }
                // Built as rinse, then water temperature, then the optional drying part, which
                // already starts with its own separator.
                modeParams = "漂洗：$rinse |  水温：$waterTemperature  $dryingText"
            } else {
                // Other device types fill energyState from vaporStrength, dryingTemperature and
                // Drying, with empty strings for missing labels.
                if (statusEnum.value != DeviceStatus.UNUSED && statusEnum.value != DeviceStatus.EXCEPTION) {
                    modeDesc = currentDevice.energyState.value!!.desc
                } else {
                    val labels = DeviceAppVO.parseDeviceModeAndFindLabels(
                        currentDevice.deviceType,
                        selectedMode!!,
                        AppHelper.userDeviceModeStatsList
                    )
                    val values = mutableListOf(
                        labels["vaporStrength"]?.toString() ?: "",
                        labels["dryingTemperature"]?.toString() ?: "",
                        labels["Drying"]?.toString() ?: ""
                    )
                    currentDevice.energyState.value = ModeInfo(values[0], values[1], values[2])
                }
                // Lists the parts in reverse attribute order: drying, temperature, then vapor
                // strength. Entries equal to "无" become empty and are filtered out before joining
                // with " | ". Example: if attr1 is "无" and the other two are set, the result is
                // two parts with one separator.
                modeParams = listOf(
                    if (currentDevice.energyState.value!!.attr3 != "无") "烘干：" + currentDevice.energyState.value!!.attr3 else "",
                    if (currentDevice.energyState.value!!.attr2 != "无") "温度：" + currentDevice.energyState.value!!.attr2 else "",
                    if (currentDevice.energyState.value!!.attr1 != "无") "蒸汽强度：" + currentDevice.energyState.value!!.attr1 else ""
                ).filter { it.isNotEmpty() }.joinToString(" | ")
            }

            // The detail panel slides in and out by its full height over 200 ms. It shows modeDesc
            // while running and the mode name otherwise, and a tap anywhere on it closes it.
            AnimatedVisibility(
                visible = showModeDetail,
                enter = slideInVertically(tween(200)) { it },
                exit = slideOutVertically(tween(200)) { it }
            ) {
                Column(
                    Modifier
                        .fillMaxWidth()
                        .background(Color.White, RoundedCornerShape(16.dp))
                        .padding(24.dp)
                        .noRippleClickable { showModeDetail = false }
                ) {
                    Text(
                        if (isRunning) modeDesc else selectedMode.chineseName,
                        color = RustColors.getColor(JIColor.Black()),
                        fontSize = 16.sp
                    )
                    Spacer(Modifier.height(8.dp))
                    Text(
                        modeParams,
                        color = RustColors.getColor(JIColor.BlackDesc40()),
                        fontSize = 14.sp
                    )
                }
            }

            // Reservation picker, open while showTimePicker is true. The hour and minute are
            // printed without padding, so 9 and 5 read as 9:5. Confirm hands the day, hour, minute
            // and mode holders to ReserveLauncher.
            PopUpBack(showTimePicker, {
                showTimePicker = false
            }) {
                Column(
                    Modifier
                        .fillMaxWidth()
                        .padding(24.dp)
                ) {
                    Text(
                        "$reserveDay $reserveHour:$reserveMinute",
                        color = Color.Black,
                        fontSize = 18.sp
                    )
                    Spacer(Modifier.height(12.dp))
                    MainButton(
                        Modifier.fillMaxWidth(),
                        "确认",
                        onClick = ReserveLauncher(scope, model, currentDevice, statusRef, this@ProgramActivity,
                            deviceStatusState, isLoadingState, showTimePickerState, reserveHourState, reserveMinuteState,
                            reserveDayState, selectedModeState, showPowerOnFailState)
                    )
                }
            }

            // A transparent full-screen catcher closes the menu on any outside tap. It is composed
            // before RallatoMenu so the menu draws above it.
            if (showMenu) {
                // Composed only while the menu is open. Being declared earlier, it sits below the
                // menu and catches taps outside it.
                Box(
                    Modifier
                        .fillMaxSize()
                        .noRippleClickable { showMenu = false }
                )
            }
            // Menu anchored to the top end with the given offsets. Choosing an entry records
            // selectedMenuIndex and closes the menu. The first title is greyed while isResting is
            // true.
            RallatoMenu(
                showMenu,
                20.dp,
                80.dp,
                Modifier.align(Alignment.TopEnd),
                content = {
                    menuTitles.forEachIndexed { index, title ->
                        Row(
                            Modifier
                                .padding(horizontal = 16.dp, vertical = 12.dp)
                                .noRippleClickable {
                                    selectedMenuIndex = index
                                    showMenu = false
                                },
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Image(painterResource(menuIcons[index]), "", Modifier.size(20.dp))
                            Spacer(Modifier.width(8.dp))
                            Text(
                                title,
                                color = if (index == 0 && isResting) {
                                    RustColors.getColor(JIColor.BlackDesc40())
                                } else {
                                    RustColors.getColor(JIColor.Black())
                                },
                                fontSize = 14.sp
                            )
                        }
                    }
                }
            )

            // The mask alpha animates toward 0.2 over 400 ms, and the panel offset from 800 dp to
            // 0 over 200 ms. Both targets switch with showConfirm.
            val maskAlpha by animateFloatAsState(if (showConfirm) 0.2f else 0f, tween(400))
            val panelOffset by animateDpAsState(if (showConfirm) 0.dp else 800.dp, tween(200))
            if (showConfirm) {
                Box(Modifier.fillMaxSize()) {
                    // A tap on the grey mask outside the panel goes to ProgramActivityP with the
                    // pause-flag and visibility holders.
                    Box(
                        Modifier
                            .fillMaxSize()
                            .background(
                                Color.Gray.copy(alpha = maskAlpha),
                                RoundedCornerShape(16.dp, 16.dp, 0.dp, 0.dp)
                            )
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = ProgramActivityP(isPauseActionState, showConfirmState)
                            ),
                        contentAlignment = Alignment.BottomCenter
                    ) {
                        Box(
                            Modifier
                                .offset(y = panelOffset)
                                .background(Color.White, RoundedCornerShape(16.dp, 16.dp, 0.dp, 0.dp)),
                            contentAlignment = Alignment.BottomCenter
                        ) {
                            Column(
                                Modifier
                                    .background(Color.White, RoundedCornerShape(16.dp, 16.dp, 0.dp, 0.dp))
                                    .padding(bottom = 38.dp),
                                verticalArrangement = Arrangement.Center
                            ) {
                                // Trusteeship devices get a fixed text. Otherwise the text joins a
                                // pause or close verb, chosen by isPauseAction, with the device's
                                // tipState.
                                val actionText = if (currentDevice.isFreshAirTrusteeship) {
                                    "即将结束托管程序"
                                } else {
                                    "即将" + (if (isPauseAction) "暂停" else "关闭") +
                                            currentDevice.tipState.value + "模式"
                                }
                                // In INRESERVATION a suffix is appended, so the same sheet serves
                                // for cancelling a reservation.
                                val confirmText = if (statusEnum.value == DeviceStatus.INRESERVATION) {
                                    actionText + "的预约"
                                } else {
                                    actionText
                                }
                                Text(
                                    confirmText,
                                    Modifier
                                        .fillMaxWidth()
                                        .padding(vertical = 24.dp),
                                    textAlign = TextAlign.Center,
                                    style = TextStyle(fontSize = 15.sp)
                                )
                                Spacer(Modifier.height(12.dp))
                                Row(
                                    Modifier
                                        .fillMaxWidth()
                                        .padding(horizontal = 16.dp)
                                ) {
                                    // Cancel passes the same two holders as the mask tap, to
                                    // ProgramActivityQ.
                                    MainButton(
                                        Modifier.weight(1f),
                                        "取消",
                                        color = RustColors.getColor(JIColor.BlackBack3()),
                                        textColor = RustColors.getColor(JIColor.Black()),
                                        borderColor = Color.Transparent,
                                        onClick = ProgramActivityQ(isPauseActionState, showConfirmState)
                                    )
                                    Spacer(Modifier.width(10.dp))
                                    // Confirm passes ProgramActivityR the holders for status,
                                    // pause flag, loading, animation, mode index, mode list,
                                    // selected mode, poll count and the sheet itself.
                                    MainButton(
                                        Modifier.weight(1f),
                                        "确认",
                                        onClick = ProgramActivityR(scope, statusRef, isPauseActionState, model,
                                            currentDevice, deviceStatusState, isLoadingState, playAnimationState,
                                            this@ProgramActivity, selectedModeIndexState, modeListState, selectedModeState,
                                            pollCountState, isPreWashState, showConfirmState)
                                    )
                                }
                            }
                        }
                    }
                }
            }

            // Parameter sheet, aligned to the bottom. Both confirm and cancel close it and set
            // modeTitle to the selected mode name, which the card's title chain may replace on the
            // next composition.
            if (showParamSheet) Box(Modifier.align(Alignment.BottomCenter)) {
            WashParamHomeSheet(
                isShow = showParamSheet,
                deviceId = deviceId!!,
                currentModeIn = selectedMode,
                currentModeName = selectedMode.chineseName,
                onConfirmClick = {
                    showParamSheet = false
                    modeTitle = selectedMode.chineseName
                },
                onCancelClick = {
                    showParamSheet = false
                    modeTitle = selectedMode.chineseName
                }
            )
            }

            // Drawn last, above everything else. It appears only when the AppSession animation
            // check passes for this device, AppHelper.isShowTransAni maps this deviceId to true,
            // and transAnimUrl is non-empty. Its alpha follows animatable, so it fades out while
            // the first LaunchedEffect runs.
            if (AppSession.INSTANTCE.getAnimateCD(deviceId!!)) {
                if (AppHelper.isShowTransAni.isNotEmpty() && AppHelper.isShowTransAni[deviceId] == true) {
                    if (currentDevice.transAnimUrl!!.isNotEmpty()) {
                        LottieTransView(
                            currentDevice.transAnimUrl!!,
                            showTransAnim,
                            Modifier
                                .fillMaxSize()
                                .graphicsLayer(alpha = animatable.value)
                        )
                    }
                }
            }
        }
    }

    /**
     * Copies the intent extras into the fields before setContent, because ProgramContent reads
     * deviceId and status on its first composition. It then sets the edge-to-edge flags and locks
     * the screen to portrait.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Null when the extra is missing. ProgramContent then finds no matching device, falls back
        // to index 0, and fails at the first deviceId!! lookup.
        deviceId = intent.getStringExtra("deviceId")
        LogHelper.loge("programactivity------deviceId = $deviceId")
        homeStatusEnum = intent.getIntExtra("homeStatusEnum", 0)
        // 0 when absent. This value becomes the initial deviceStatus code before the status
        // LaunchedEffect runs.
        status = intent.getIntExtra("status", 0)
        // 全面屏
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        // Adds the light-status-bar flag on top of the layout flags, which gives dark icons over
        // light content. This matches darkIcons in the SideEffect.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        // Portrait is requested in code, so the activity stays portrait even where the manifest
        // does not ask for it.
        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // ProgramContent uses its default model, the DeviceViewModel singleton.
        setContent {
            ProgramContent()
        }
    }

}
