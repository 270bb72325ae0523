package com.rallato.app.ui.device.cook

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.util.DisplayMetrics
import android.view.View

import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.round
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

import coil3.compose.AsyncImage
import com.google.accompanist.systemuicontroller.rememberSystemUiController

import com.rallato.app.R
import com.rallato.app.component.CookMultiPicker
import com.rallato.app.component.FaultView
import com.rallato.app.component.FinishView
import com.rallato.app.component.MainButton
import com.rallato.app.component.RallatoMenu
import com.rallato.app.component.NoFontScaleActivity
import com.rallato.app.component.PopUpBack
import com.rallato.app.component.TitleBar
import com.rallato.app.component.pxToDp
import com.rallato.app.component.rememberRotatingAngle
import com.rallato.app.component.shake
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.AppSession
import com.rallato.app.helper.Constans
import com.rallato.app.helper.HostConfig
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceStatus
import com.rallato.app.model.PickerKVFactory
import com.rallato.app.models.JIColor
import com.rallato.app.models.PickerKV
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.ui.webview.RallatoWebview
import com.rallato.app.viewmodel.DeviceViewModel

import java.util.Calendar
import java.util.Optional

/**
 * Detail screen for one cooking device. It reads deviceId, status and recipeId from the launching
 * intent and is locked to portrait.
 */
class CookDetailActivity : NoFontScaleActivity() {

    /**
     * Assigned only in onCreate, and never left empty or "null" once onCreate has run.
     */
    var deviceId: String = ""
        private set
    /**
     * Status code from the intent, 0 when the extra is absent. It only seeds statusInt.
     */
    var status: Int = 0
        private set
    /**
     * Empty when the extra is absent. A non-empty id shows the recipe menu shortcut unless
     * AppHelper.customizeRecipe is set.
     */
    var recipeId: String = ""

    val resultLauncher: ActivityResultLauncher<Intent>? = null

    @Composable
    fun ProgramContent(model: DeviceViewModel = DeviceViewModel.INSTANTCE) {

        val coroutineScope = rememberCoroutineScope()
        val screenWidth = LocalConfiguration.current.screenWidthDp.dp
        val context = LocalContext.current

        val currentIndex = AppHelper.deviceList.indexOfFirst { it.deviceId == deviceId }

        // indexOfFirst gives -1 when no device has this id, and both -1 and 0 select the first
        // entry. A missing id therefore shows the first device. The list must not be empty, or
        // this index throws.
        val currentDevice = AppHelper.deviceList[if (currentIndex <= 0) 0 else currentIndex]

        // Taken from the entry at currentHomeIndex, which need not be the device matched by
        // deviceId. It is read only by the fault-banner condition.
        var currentStatus = AppHelper.deviceList[AppHelper.currentHomeIndex].status

        var currentMode by remember { mutableStateOf(currentDevice.modeInfo) }

        // Seeded from the status extra, then driven by the device-status effect and by the stage
        // taps. The when block below reads it.
        var statusInt by remember { mutableStateOf(status) }

        // Holds the device status from just before a stage or time tap switched the screen to
        // editing. It starts as WORKING, so a device that is already EDITING when the screen opens
        // still shows the temperature circle.
        var lastStatus by remember { mutableStateOf(DeviceStatus.WORKING) }

        // Text form of the device's addTime, converted with toInt so that only the whole-number
        // part is shown.
        var addNewTimeText by remember {
            mutableStateOf(AppHelper.deviceList[AppHelper.currentHomeIndex].addTime.value.toInt().toString())
        }
        var startText by remember { mutableStateOf("") }
        var sub2Text by remember { mutableStateOf("") }
        var lockIcon by remember { mutableStateOf(0) }

        // Default colors of the two main buttons, overridden per device status below
        var startButtonColor = Color.Black
        // Only the INRESERVATION branch overrides this color. Because these colors are plain
        // locals, every other status shows this default again on the next composition.
        var subButtonColor = RustColors.toComposeColor(JIColor.BlackBack3())
        var startTextColor = Color.White
        var subTextColor = Color.Black

        // State holder of the entry at currentHomeIndex. The lock button flips it. While it is
        // true, the start button vibrates and shakes instead of acting.
        var lockState = AppHelper.deviceList[AppHelper.currentHomeIndex].isLocked

        // True for working, editing, reservation, paused and offline; false for ended and any
        // other code. While false, lock taps are ignored and the icon draws at half opacity.
        var lockEnabled by remember { mutableStateOf(false) }

        // 这些状态用于提交预约
        var selectedDay by remember { mutableStateOf("今天") }
        // Seeded from the local clock at first composition. The reservation popup prints these
        // values without padding, so 09:05 appears as "9:5".
        var selectedHour by remember { mutableStateOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) }
        var selectedMinute by remember { mutableStateOf(Calendar.getInstance().get(Calendar.MINUTE)) }
        var selectedHour2 by remember { mutableStateOf("0") }
        var selectedMinute2 by remember { mutableStateOf("0") }
        var totalSeconds by remember { mutableStateOf(0) }

        var dayNightState by remember { mutableStateOf(1) }

        var pickerKVState1 by remember { mutableStateOf(PickerKVFactory.createPickerKV(selectedHour2, totalSeconds, Optional.empty())) }
        var pickerKVState2 by remember { mutableStateOf(PickerKVFactory.createPickerKV(selectedMinute2, dayNightState, Optional.empty())) }

        var displayState by remember { mutableStateOf(PickerKVFactory.createPickerKV(selectedMinute2, dayNightState.toLong(), Optional.empty())) }

        var displayState1 by remember { mutableStateOf(PickerKVFactory.createPickerKV(selectedMinute2, dayNightState.toLong(), Optional.empty())) }

        // Every picker dereferences these option lists with !!, so each must stay non-null. Each
        // one starts as a single default entry.
        var tempOptions by remember { mutableStateOf<List<PickerKV>?>(listOf(PickerKVFactory.createPickerKV())) }
        var timeOptions by remember { mutableStateOf<List<PickerKV>?>(listOf(PickerKVFactory.createPickerKV())) }
        var stage1Temp by remember { mutableStateOf("") }
        var stage1TempOptions by remember { mutableStateOf<List<PickerKV>?>(listOf(PickerKVFactory.createPickerKV())) }
        var stage1Time by remember { mutableStateOf("") }
        var stage1TimeOptions by remember { mutableStateOf<List<PickerKV>?>(listOf(PickerKVFactory.createPickerKV())) }
        var stage2Temp by remember { mutableStateOf("") }
        var stage2TempOptions by remember { mutableStateOf<List<PickerKV>?>(listOf(PickerKVFactory.createPickerKV())) }
        var stage2Time by remember { mutableStateOf("") }
        var stage2TimeOptions by remember { mutableStateOf<List<PickerKV>?>(listOf(PickerKVFactory.createPickerKV())) }

        // Every inline picker increments this counter on selection. The settings-popup pickers do
        // not.
        var pickerChanged = remember { mutableStateOf(0) }

        var showSettingPopup by remember { mutableStateOf(false) }
        var showReservePopup by remember { mutableStateOf(false) }
        var tempText by remember { mutableStateOf(currentDevice.currentTemp.value) }
        // One flag is shared by every banner below. Dismissing any one of them hides whichever
        // banner would show next until the composition is recreated.
        var isKnownShow by remember { mutableStateOf(true) }
        var isRotating by remember { mutableStateOf(false) }
        var showDescription by remember { mutableStateOf(false) }
        val rotationAngle = rememberRotatingAngle(isRotating)
        var isShaking by remember { mutableStateOf(false) }

        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

        // Written by both the light and info buttons from onGloballyPositioned, so it holds
        // whichever position was reported last.
        var infoButtonOffset by remember { mutableStateOf(IntOffset.Zero) }

        // A plain local that is recomputed from lightStatus on every composition; it is not
        // remembered state. The value "open" means on.
        var lightOn = currentDevice.lightStatus.value == "open"

        animateFloatAsState(if (lightOn) 0.6f else 0.0f, tween(1000))

        var firstLoad by remember { mutableStateOf(true) }

        var pickerVisible by remember { mutableStateOf(false) }
        // spring(1.0f, 400.0f) has a damping ratio of 1, so the extra 40 dp settles without
        // overshoot at stiffness 400.
        val extraHeight by animateDpAsState(if (pickerVisible) 40.dp else 0.dp, spring(1.0f, 400.0f))

        var noLight by remember { mutableStateOf(false) }
        var showMenu by remember { mutableStateOf(false) }
        var isFinished by remember { mutableStateOf(false) }
        var selectedMenuIndex by remember { mutableStateOf(0) }

        // Paired by index with iconResources, which the menu reads as iconResources[index]. Both
        // lists must keep the same length and order.
        val menuItems = listOf("关机", "设备消息", "更多设置")
        val iconResources = listOf(
            R.drawable.ic_power,
            R.drawable.ic_dmsg,
            R.drawable.ic_new_setting
        )

        // 获取屏幕物理像素尺寸并转换为 dp
        val baseDensity = LocalDensity.current.density
        // Real display size in dp, remembered per context. For example, 1080 × 2400 px at density
        // 2.75 gives about 392.7 × 872.7 dp. Below API R, or when context.display is null, the
        // DisplayMetrics fields stay at their default of 0, so both values are 0.
        val screenSize = remember(context) {
            val displayMetrics = DisplayMetrics()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                context.display?.getRealMetrics(displayMetrics)
            }
            Pair(displayMetrics.widthPixels / baseDensity, displayMetrics.heightPixels / baseDensity)
        }
        // Full width minus 164 dp, for example 392.7 - 164 = 228.7 dp.
        val screenWidthDp = (screenSize.first - 140 - 24).dp
        // Negated height plus 80 dp, for example -872.7 + 80 = -792.7 dp.
        val screenHeightDp = (-screenSize.second + 80).dp

        // onCreate lays the window out fullscreen, so content draws under the status bar. This
        // height is added as a top spacer to push the title bar below it.
        val statusBarHeight = pxToDp(AppHelper.getStatusBarHeight(context))

        val lifecycleOwner = LocalLifecycleOwner.current
        // Remembered once, so the same instance is passed to addObserver on every SideEffect. On
        // each resume it copies the device's current temperature into tempText.
        val observer = remember {
            LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    tempText = currentDevice.currentTemp.value
                }
            }
        }

        val systemUiController = rememberSystemUiController()
        // SideEffect runs after every successful composition, so both calls repeat on each one.
        // The observer is a single remembered instance, and the androidx LifecycleRegistry ignores
        // a second add of an observer it already holds.
        SideEffect {
            systemUiController.setStatusBarColor(Color.Transparent, darkIcons = true)
            lifecycleOwner.lifecycle.addObserver(observer)
        }

        // Read once at first composition, and again only when the notice changes (see the effect
        // below). A later change to lightStatus alone does not show or hide the light button.
        LaunchedEffect(Unit) {
            noLight = currentDevice.lightStatus.value.isNullOrEmpty()
        }

        // Keyed on the device's own status. Each new status from the device overwrites statusInt,
        // which replaces a local switch to EDITING made by tapping a stage card.
        LaunchedEffect(currentDevice.status.value) {
            statusInt = currentDevice.status.value.code
        }

        LaunchedEffect(currentDevice.notice.value) {
            noLight = currentDevice.lightStatus.value.isNullOrEmpty()
        }

        // Maps statusInt to button labels, colors, lock behaviour and picker visibility. This
        // block runs on every composition, so it reassigns pickerVisible each time. The stage-tap
        // handlers set statusInt to EDITING together with pickerVisible for that reason: only the
        // EDITING, OFFLINE and ENDED branches keep pickerVisible true.
        when (statusInt) {
            DeviceStatus.WORKING.code -> {
                startText = "暂停"
                sub2Text = "结束"
                lockIcon = if (lockState.value) R.drawable.ic_lock else R.drawable.ic_unlock
                startButtonColor = RustColors.toComposeColor(JIColor.YellowButtonF3B446())
                startTextColor = Color.White
                subTextColor = Color.Black
                lockEnabled = true
                pickerVisible = false
            }
            DeviceStatus.EDITING.code -> {
                startText = "确认"
                sub2Text = "取消"
                lockIcon = if (lockState.value) R.drawable.ic_lock else R.drawable.ic_unlock
                startButtonColor = Color.Black
                startTextColor = Color.White
                subTextColor = Color.Black
                lockEnabled = true
                pickerVisible = true
            }
            DeviceStatus.INRESERVATION.code -> {
                startText = "预约等待中"
                sub2Text = "取消预约"
                lockIcon = if (lockState.value) R.drawable.ic_lock else R.drawable.ic_unlock
                startButtonColor = RustColors.toComposeColor(JIColor.BrownBackFAF8F7())
                subButtonColor = RustColors.toComposeColor(JIColor.YellowButtonF3B446())
                startTextColor = RustColors.toComposeColor(JIColor.BlackDesc40())
                subTextColor = Color.White
                lockEnabled = true
                pickerVisible = false
            }
            DeviceStatus.PAUSED.code -> {
                startText = "继续"
                sub2Text = "结束"
                lockIcon = if (lockState.value) R.drawable.ic_lock else R.drawable.ic_unlock
                startButtonColor = Color.Black
                startTextColor = Color.White
                subTextColor = Color.Black
                lockEnabled = true
                pickerVisible = false
            }
            DeviceStatus.OFFLINE.code -> {
                startText = "开始"
                sub2Text = "预约"
                // Offline shows the parameter icon in place of the lock icon, but tapping still
                // toggles the lock.
                lockIcon = R.drawable.ic_param
                startButtonColor = Color.Black
                startTextColor = Color.White
                subTextColor = Color.Black
                lockEnabled = true
                pickerVisible = true
            }
            // Only ENDED sets isFinished, and nothing here sets it back. Once a device has ended,
            // the finish banner keeps priority for as long as this composition lives. Text colors
            // are not set in this branch, so they keep the defaults declared above.
            DeviceStatus.ENDED.code -> {
                startText = "开始"
                sub2Text = "预约"
                lockIcon = R.drawable.ic_unlock
                startButtonColor = Color.Black
                lockEnabled = false
                isFinished = true
                pickerVisible = true
            }
            else -> {
                startText = "开始"
                sub2Text = "预约"
                lockIcon = R.drawable.ic_unlock
                startButtonColor = Color.Black
                lockEnabled = false
                pickerVisible = false
            }
        }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(RustColors.toComposeColor(JIColor.BrownBackF4EDEA()))
        ) {
            Column {
                Spacer(Modifier.height(statusBarHeight))
                TitleBar(
                    elevation = 0.0f,
                    title = currentDevice.deviceName,
                    rightIcon = R.drawable.ic_menu,
                    showDivider = false,
                    showDot = currentDevice.tips.value.isNotEmpty(),
                    onBack = { finish() },
                    onRightClick = { showMenu = !showMenu }
                )
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(324.dp)
                ) {
                    // Uses the recipe image when present, otherwise the mode image. Optional.get
                    // throws if the mode image is also empty.
                    val imageUrl = (if (currentDevice.recipe.value.image.isPresent) currentDevice.recipe.value.image
                    else currentDevice.modeInfo.image).get()
                    Box(
                        modifier = Modifier
                            .width(280.dp)
                            .align(Alignment.Center)
                            .height(280.dp)
                            .offset(y = 20.dp)
                            .background(Color.Transparent, CircleShape)
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ic_cook_shadow),
                            contentDescription = "",
                            modifier = Modifier
                                .size(280.dp)
                                .clip(CircleShape)
                        )
                    }
                    AsyncImage(
                        model = imageUrl,
                        contentDescription = "模式背景图",
                        modifier = Modifier
                            .size(256.dp)
                            .graphicsLayer(rotationZ = rotationAngle)
                            .align(Alignment.Center)
                            .clip(CircleShape),
                        contentScale = ContentScale.Crop
                    )
                    LogHelper.loge("----------- recipeId = $recipeId   AppHelper.customizeRecipe =${AppHelper.customizeRecipe}")
                    // Shown only for a preset recipe id. It opens the smart-menu web page with the
                    // device id and recipe id as query parameters, in full screen.
                    if (recipeId.isNotEmpty() && !AppHelper.customizeRecipe) {
                        Box(
                            modifier = Modifier
                                .padding(top = 4.dp, end = 24.dp)
                                .align(Alignment.TopEnd)
                        ) {
                            AsyncImage(
                                model = "https://oss.example/static_file/png/cook-menu.png",
                                contentDescription = null,
                                modifier = Modifier
                                    .size(48.dp)
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null
                                    ) {
                                        startActivity(
                                            Intent(context, RallatoWebview::class.java)
                                                .putExtra(
                                                    "url",
                                                    HostConfig.host + "smart-menu-detail?deviceId=" + deviceId + "&id=" + recipeId
                                                )
                                                .putExtra("isFullScreen", true)
                                        )
                                    },
                                contentScale = ContentScale.Crop
                            )
                        }
                    }
                    // Reads the device status, not statusInt, so a local switch to EDITING does
                    // not change it. When the device itself reports EDITING, the circle is hidden
                    // if editing was entered from UNUSED, as recorded in lastStatus.
                    val showTemp = (currentDevice.status.value == DeviceStatus.PAUSED
                            || currentDevice.status.value == DeviceStatus.WORKING
                            || currentDevice.status.value == DeviceStatus.EDITING)
                            && (currentDevice.status.value != DeviceStatus.EDITING || lastStatus != DeviceStatus.UNUSED)
                    if (showTemp) {
                        Box(
                            modifier = Modifier
                                .size(116.dp)
                                .background(Color.White.copy(alpha = 0.8f), CircleShape)
                                .align(Alignment.Center),
                            contentAlignment = Alignment.Center
                        ) {
                            Column {
                                Row {
                                    // An empty temperature is shown as "--".
                                    Text(
                                        text = if (currentDevice.currentTemp.value.isEmpty()) "--" else currentDevice.currentTemp.value,
                                        color = Color.Black,
                                        fontSize = 36.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                    Text(
                                        text = Constans.TEMP_UNIT,
                                        modifier = Modifier.padding(top = 6.dp),
                                        color = RustColors.toComposeColor(JIColor.BlackDesc40()),
                                        fontSize = 14.sp,
                                        fontWeight = FontWeight.Normal
                                    )
                                }
                                Text(
                                    text = if (currentDevice.status.value == DeviceStatus.PAUSED) "已暂停" else currentDevice.statusText.value,
                                    modifier = Modifier.align(Alignment.CenterHorizontally),
                                    color = RustColors.toComposeColor(JIColor.BlackDesc40()),
                                    fontSize = 12.sp
                                )
                            }
                        }
                    }
                }
            }

            // Only one banner shows, in this priority order: finished, fault while the status is
            // EXCEPTION, washer shortage, steam shortage, then tips.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 90.dp)
            ) {
                if (isFinished) {
                    if (isKnownShow) {
                        // Name precedence: the manual mode name, then a non-empty recipe name,
                        // then the mode info name.
                        val finishName = if (currentDevice.isManualMode) currentDevice.modeName.value
                        else if (currentDevice.recipe.value.name.isNotEmpty()) currentDevice.recipe.value.name
                        else currentDevice.modeInfo.name
                        FinishView(finishName) { isKnownShow = false }
                    }
                } else if (currentDevice.faultInfo.isNotEmpty() && currentStatus.value == DeviceStatus.EXCEPTION) {
                    // faultInfo is expected to hold at least one "##". For "x##y" the title is
                    // "y-x", and both the content and the faultCode query use "y". Without a "##",
                    // index 1 is out of bounds.
                    val contentarr = currentDevice.faultInfo.split("##")
                    FaultView(
                        title = contentarr[1] + "-" + contentarr[0],
                        content = contentarr[1],
                        buttonText = "查看详情",
                        icon = R.drawable.ic_fault,
                        onClick = {
                            startActivity(
                                Intent(context, RallatoWebview::class.java)
                                    .putExtra(
                                        "url",
                                        HostConfig.host + "fault-reminder?deviceId=" + currentDevice.deviceId + "&faultCode=" + contentarr[1]
                                    )
                            )
                        }
                    )
                } else if (currentDevice.washerLackMessage.value.isNotEmpty()
                    && AppSession.INSTANTCE.getWasharLackCD(deviceId)
                ) {
                    if (isKnownShow) {
                        FaultView(
                            title = currentDevice.washerLackMessage.value,
                            content = "",
                            buttonText = "我知道了",
                            icon = R.drawable.ic_washwater,
                            onClick = {
                                AppSession.INSTANTCE.putWasharLackCD(deviceId)
                                isKnownShow = false
                            }
                        )
                    }
                } else if (currentDevice.steamLackMessage.isNotEmpty()
                    && AppSession.INSTANTCE.getSteamLackCD(deviceId)
                ) {
                    if (isKnownShow) {
                        FaultView(
                            title = currentDevice.steamLackMessage,
                            content = "",
                            buttonText = "我知道了",
                            icon = R.drawable.ic_steam,
                            onClick = {
                                AppSession.INSTANTCE.putSteamLackCD(deviceId)
                                isKnownShow = false
                            }
                        )
                    }
                } else if (currentDevice.tips.value.isNotEmpty()) {
                    if (isKnownShow) {
                        FaultView(
                            title = currentDevice.tips.value,
                            content = "",
                            buttonText = "了解更多",
                            icon = R.drawable.ic_steam,
                            onClick = {
                                context.startActivity(Intent(context, RallatoWebview::class.java))
                            }
                        )
                    }
                }
            }

            Column(modifier = Modifier.align(Alignment.BottomCenter)) {
                if (showDescription) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 24.dp)
                            .background(Color(0xFF987463).copy(alpha = 0.4f), RoundedCornerShape(16.dp))
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) { showDescription = false }
                    ) {
                        Text(
                            text = if (currentDevice.recipe.value.description.isNotEmpty()) currentDevice.recipe.value.description
                            else currentDevice.modeInfo.description,
                            modifier = Modifier.padding(20.dp, 16.dp, 20.dp, 16.dp),
                            color = Color.White
                        )
                    }
                }
                Spacer(Modifier.height(20.dp))
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp)
                        .background(Color.White, RoundedCornerShape(16.dp)),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Program numbers below 10 are shown with a leading zero, e.g. "-P03"
                    val programNo = currentDevice.recipe.value.programNo
                    // Only 0 through 9 get the leading zero: 7 gives "07" and 12 gives "12". A
                    // negative value such as -3 already has two characters and stays "-3".
                    val programNoText = if (programNo < 10L && programNo.toString().length < 2) "0$programNo" else programNo.toString()
                    // The "-P" program suffix is added only when a recipe name exists and the
                    // recipe is not a custom one. Manual mode always starts from the mode name.
                    val recipeTitle = if (currentDevice.isManualMode) {
                        "${currentDevice.modeName.value}" +
                                if (currentDevice.recipe.value.name.isNotEmpty() && !AppHelper.customizeRecipe) "-P$programNoText" else ""
                    } else {
                        if (currentDevice.recipe.value.name.isNotEmpty())
                            currentDevice.recipe.value.name + (if (!AppHelper.customizeRecipe) "-P$programNoText" else "")
                        else currentDevice.modeInfo.name
                    }
                    Text(
                        text = recipeTitle,
                        modifier = Modifier.padding(start = 22.dp, top = 22.dp, bottom = 22.dp),
                        color = RustColors.toComposeColor(JIColor.Black()),
                        fontSize = 20.sp,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        maxLines = 1
                    )
                    Spacer(Modifier.weight(1f))
                    if (!noLight) {
                        Box(
                            modifier = Modifier
                                .size(36.dp)
                                .background(RustColors.toComposeColor(JIColor.BlackBack3()), CircleShape)
                                .onGloballyPositioned { infoButtonOffset = it.positionInRoot().round() }
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null
                                ) { lightOn = !lightOn }
                        ) {
                            Image(
                                painter = painterResource(if (lightOn) R.drawable.ic_btn_light else R.drawable.ic_btn_light_close),
                                contentDescription = "",
                                modifier = Modifier
                                    .size(24.dp)
                                    .align(Alignment.Center)
                            )
                        }
                    }
                    Spacer(Modifier.width(24.dp))
                    Box(
                        modifier = Modifier
                            .size(36.dp)
                            .background(RustColors.toComposeColor(JIColor.BlackBack3()), CircleShape)
                            .onGloballyPositioned { infoButtonOffset = it.positionInRoot().round() }
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) { showDescription = !showDescription }
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ic_info_gray),
                            contentDescription = "",
                            modifier = Modifier
                                .size(24.dp)
                                .align(Alignment.Center)
                        )
                    }
                    Spacer(Modifier.width(28.dp))
                }
                Spacer(Modifier.height(32.dp))
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.White, RoundedCornerShape(40.dp, 40.dp, 0.dp, 0.dp))
                ) {
                    // Reservation view: total remaining minutes and the end time derived from
                    // them.
                    if (currentDevice.status.value == DeviceStatus.INRESERVATION) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(116.dp)
                                .padding(24.dp, 26.dp, 24.dp, 24.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Row(modifier = Modifier.fillMaxSize()) {
                                Column(
                                    modifier = Modifier
                                        .align(Alignment.CenterVertically)
                                        .weight(1f),
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    Text(
                                        text = "${currentDevice.totalRemaining.value}分钟",
                                        color = Color.Black,
                                        fontSize = 18.sp,
                                        fontWeight = FontWeight.Medium
                                    )
                                    Spacer(Modifier.height(6.dp))
                                    Text(
                                        text = "剩余总时长",
                                        color = RustColors.toComposeColor(JIColor.BlackDesc40()),
                                        fontSize = 14.sp
                                    )
                                }
                                Divider(
                                    modifier = Modifier
                                        .width(1.dp)
                                        .height(36.dp)
                                        .align(Alignment.CenterVertically),
                                    color = RustColors.toComposeColor(JIColor.BlackBack5()),
                                    thickness = 1.dp
                                )
                                Column(
                                    modifier = Modifier
                                        .align(Alignment.CenterVertically)
                                        .weight(1f),
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    Text(
                                        text = DeviceAppVO.calculateEndTime(currentDevice.totalRemaining.value),
                                        color = Color.Black,
                                        fontSize = 18.sp,
                                        fontWeight = FontWeight.Medium
                                    )
                                    Spacer(Modifier.height(6.dp))
                                    Text(
                                        text = "预计完成时间",
                                        color = RustColors.toComposeColor(JIColor.BlackDesc40()),
                                        fontSize = 14.sp
                                    )
                                }
                            }
                        }
                    } else if (currentDevice.status.value != DeviceStatus.WORKING && currentDevice.status.value != DeviceStatus.PAUSED) {
                        // These branches are chosen by the device status, not by statusInt.
                        if (currentDevice.status.value == DeviceStatus.EDITING) {
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(136.dp + extraHeight)
                                    .padding(24.dp, 16.dp, 24.dp, 24.dp),
                                contentAlignment = Alignment.Center
                            ) {
                                Row(modifier = Modifier.fillMaxSize()) {
                                    Column(
                                        modifier = Modifier
                                            .align(Alignment.CenterVertically)
                                            .weight(1f),
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                        Text(
                                            text = "蒸烤温度",
                                            color = RustColors.toComposeColor(JIColor.BlackDesc40()),
                                            fontSize = 12.sp
                                        )
                                        CookMultiPicker(
                                            pickerKVState1,
                                            tempOptions!!.toMutableList(),
                                            if (currentDevice.recipe.value.steps.size > 1) 0.3f else 0.05f,
                                            {
                                                pickerKVState1 = it
                                                pickerChanged.value += 1
                                            },
                                            currentDevice.recipe.value.steps.size > 1,
                                            Constans.TEMP_UNIT
                                        )
                                    }
                                    Spacer(Modifier.width(12.dp))
                                    Column(
                                        modifier = Modifier
                                            .align(Alignment.CenterVertically)
                                            .weight(1f),
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                        Text(
                                            text = "运行时间",
                                            color = RustColors.toComposeColor(JIColor.BlackDesc40()),
                                            fontSize = 12.sp
                                        )
                                        CookMultiPicker(
                                            pickerKVState2,
                                            timeOptions!!.toMutableList(),
                                            onSelect = {
                                                pickerKVState2 = it
                                                pickerChanged.value += 1
                                            },
                                            unit = "分钟"
                                        )
                                    }
                                }
                            }
                        } else {
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(176.dp)
                                    .padding(24.dp, 16.dp, 24.dp, 24.dp),
                                contentAlignment = Alignment.Center
                            ) {
                                // The two stage cards appear only for multi-step recipes while
                                // pickers are hidden. Tapping either card replaces both cards with
                                // the temperature and time pickers.
                                if (currentDevice.recipe.value.steps.size > 1 && !pickerVisible) {
                                    Row(modifier = Modifier.fillMaxSize()) {
                                        Column(
                                            modifier = Modifier
                                                .align(Alignment.CenterVertically)
                                                .weight(1f)
                                                .background(
                                                    RustColors.toComposeColor(JIColor.BrownBackFAF8F7()),
                                                    RoundedCornerShape(24.dp)
                                                )
                                                .clickable(
                                                    interactionSource = remember { MutableInteractionSource() },
                                                    indication = null
                                                ) {
                                                    // Records the status before the local switch so that
                                                    // showTemp can tell how editing was entered. Setting
                                                    // statusInt keeps pickerVisible true when the status
                                                    // block runs again.
                                                    lastStatus = currentDevice.status.value
                                                    statusInt = DeviceStatus.EDITING.code
                                                    pickerVisible = true
                                                },
                                            horizontalAlignment = Alignment.CenterHorizontally
                                        ) {
                                            Spacer(Modifier.height(10.dp))
                                            // Indexing steps[0] and steps[1] relies on the size >
                                            // 1 guard above.
                                            Text(
                                                text = "阶段一：" + currentDevice.recipe.value.steps[0].name,
                                                color = RustColors.toComposeColor(JIColor.BlackDesc40()),
                                                fontSize = 12.sp
                                            )
                                            Spacer(Modifier.height(10.dp))
                                            Box(
                                                Modifier
                                                    .fillMaxWidth()
                                                    .height(2.dp)
                                                    .background(Color(0xFF987463).copy(alpha = 0.05f))
                                            )
                                            Spacer(Modifier.height(12.dp))
                                            Text(
                                                text = stage1Temp + Constans.TEMP_UNIT,
                                                color = Color.Black,
                                                fontSize = 28.sp,
                                                textAlign = TextAlign.Center
                                            )
                                            Spacer(Modifier.height(2.dp))
                                            Text(
                                                text = stage1Time + "分钟",
                                                color = RustColors.toComposeColor(JIColor.BlackDesc40()),
                                                fontSize = 12.sp
                                            )
                                            Spacer(Modifier.height(12.dp))
                                        }
                                        Spacer(Modifier.width(12.dp))
                                        Column(
                                            modifier = Modifier
                                                .align(Alignment.CenterVertically)
                                                .weight(1f)
                                                .background(
                                                    RustColors.toComposeColor(JIColor.BrownBackFAF8F7()),
                                                    RoundedCornerShape(24.dp)
                                                )
                                                .clickable(
                                                    interactionSource = remember { MutableInteractionSource() },
                                                    indication = null
                                                ) {
                                                    lastStatus = currentDevice.status.value
                                                    statusInt = DeviceStatus.EDITING.code
                                                    pickerVisible = true
                                                },
                                            horizontalAlignment = Alignment.CenterHorizontally
                                        ) {
                                            Spacer(Modifier.height(10.dp))
                                            Text(
                                                text = "阶段二：" + currentDevice.recipe.value.steps[1].name,
                                                color = RustColors.toComposeColor(JIColor.BlackDesc40()),
                                                fontSize = 12.sp
                                            )
                                            Spacer(Modifier.height(10.dp))
                                            Box(
                                                Modifier
                                                    .fillMaxWidth()
                                                    .height(2.dp)
                                                    .background(Color(0xFF987463).copy(alpha = 0.05f))
                                            )
                                            Spacer(Modifier.height(12.dp))
                                            Text(
                                                text = stage2Temp + Constans.TEMP_UNIT,
                                                color = Color.Black,
                                                fontSize = 28.sp,
                                                textAlign = TextAlign.Center
                                            )
                                            Spacer(Modifier.height(2.dp))
                                            Text(
                                                text = stage2Time + "分钟",
                                                color = RustColors.toComposeColor(JIColor.BlackDesc40()),
                                                fontSize = 12.sp
                                            )
                                            Spacer(Modifier.height(12.dp))
                                        }
                                    }
                                } else {
                                    Row(modifier = Modifier.fillMaxSize()) {
                                        Column(
                                            modifier = Modifier
                                                .align(Alignment.CenterVertically)
                                                .weight(1f),
                                            horizontalAlignment = Alignment.CenterHorizontally
                                        ) {
                                            Text(
                                                text = "蒸烤温度",
                                                color = RustColors.toComposeColor(JIColor.BlackDesc40()),
                                                fontSize = 12.sp
                                            )
                                            LogHelper.loge("compose  ------- selectedTempPickerKV = " + pickerKVState1.value)
                                            CookMultiPicker(
                                                pickerKVState1,
                                                tempOptions!!.toMutableList(),
                                                onSelect = {
                                                    pickerKVState1 = it
                                                    pickerChanged.value += 1
                                                },
                                                unit = Constans.TEMP_UNIT
                                            )
                                        }
                                        Spacer(Modifier.width(12.dp))
                                        Column(
                                            modifier = Modifier
                                                .align(Alignment.CenterVertically)
                                                .weight(1f),
                                            horizontalAlignment = Alignment.CenterHorizontally
                                        ) {
                                            Text(
                                                text = "运行时间",
                                                color = RustColors.toComposeColor(JIColor.BlackDesc40()),
                                                fontSize = 12.sp
                                            )
                                            CookMultiPicker(
                                                pickerKVState2,
                                                timeOptions!!.toMutableList(),
                                                onSelect = {
                                                    pickerKVState2 = it
                                                    pickerChanged.value += 1
                                                },
                                                unit = "分钟"
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Working or paused: 178 dp for two-step recipes, otherwise 136 dp plus
                        // the animated picker allowance.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(
                                    if (currentDevice.recipe.value.steps.size > 1) 178.dp
                                    else 136.dp + extraHeight
                                )
                                .padding(24.dp, 16.dp, 24.dp, 24.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Row(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null
                                    ) {}
                            ) {
                                if (currentDevice.recipe.value.steps.size > 1) {
                                    Column(
                                        modifier = Modifier
                                            .align(Alignment.CenterVertically)
                                            .weight(1f)
                                            .background(
                                                RustColors.toComposeColor(
                                                    if (currentDevice.currentStage == "1") JIColor.GreenBackF3F9F7()
                                                    else JIColor.BrownBackFAF8F7()
                                                ),
                                                RoundedCornerShape(24.dp)
                                            ),
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                        Spacer(Modifier.height(10.dp))
                                        Text(
                                            text = "阶段一：" + currentDevice.recipe.value.steps[0].name,
                                            color = RustColors.toComposeColor(JIColor.BlackDesc40()),
                                            fontSize = 12.sp
                                        )
                                        Spacer(Modifier.height(10.dp))
                                        Box(
                                            Modifier
                                                .fillMaxWidth()
                                                .height(2.dp)
                                                .background(Color(0xFF987463).copy(alpha = 0.05f))
                                        )
                                        Spacer(Modifier.height(12.dp))
                                        Text(
                                            text = "${currentDevice.stage1Temp.value}${Constans.TEMP_UNIT}",
                                            color = Color.Black,
                                            fontSize = 28.sp,
                                            textAlign = TextAlign.Center
                                        )
                                        Spacer(Modifier.height(2.dp))
                                        Text(
                                            text = (if (currentDevice.currentStage == "1") "剩余" else "") + " " + currentDevice.stage1Time.value + "分钟",
                                            color = RustColors.toComposeColor(
                                                if (currentDevice.currentStage == "1") JIColor.GreenButton64AD92()
                                                else JIColor.BlackDesc40()
                                            ),
                                            fontSize = 12.sp
                                        )
                                        Spacer(Modifier.height(12.dp))
                                    }
                                } else {
                                    Column(
                                        modifier = Modifier
                                            .align(Alignment.CenterVertically)
                                            .weight(1f)
                                            .clickable(
                                                interactionSource = remember { MutableInteractionSource() },
                                                indication = null
                                            ) {},
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                        Text(
                                            text = "蒸烤温度",
                                            color = RustColors.toComposeColor(JIColor.BlackDesc40()),
                                            fontSize = 12.sp
                                        )
                                        if (pickerVisible) {
                                            CookMultiPicker(
                                                pickerKVState1,
                                                tempOptions!!.toMutableList(),
                                                0.05f,
                                                {
                                                    pickerKVState1 = it
                                                    pickerChanged.value += 1
                                                },
                                                false,
                                                Constans.TEMP_UNIT
                                            )
                                        } else {
                                            Spacer(Modifier.height(10.dp))
                                            Box(
                                                modifier = Modifier
                                                    .fillMaxWidth()
                                                    .height(48.dp)
                                                    .background(
                                                        RustColors.toComposeColor(JIColor.BrownBackFAF8F7()),
                                                        RoundedCornerShape(24.dp)
                                                    ),
                                                contentAlignment = Alignment.Center
                                            ) {
                                                Text(
                                                    text = "${currentDevice.settingTemp}${Constans.TEMP_UNIT}",
                                                    color = Color.Black,
                                                    fontSize = 16.sp,
                                                    fontWeight = FontWeight.Medium
                                                )
                                            }
                                        }
                                    }
                                }
                                Spacer(Modifier.width(12.dp))
                                if (currentDevice.recipe.value.steps.size > 1) {
                                    Column(
                                        modifier = Modifier
                                            .align(Alignment.CenterVertically)
                                            .weight(1f)
                                            .background(
                                                RustColors.toComposeColor(
                                                    if (currentDevice.currentStage == "2") JIColor.GreenBackF3F9F7()
                                                    else JIColor.BrownBackFAF8F7()
                                                ),
                                                RoundedCornerShape(24.dp)
                                            ),
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                        Spacer(Modifier.height(10.dp))
                                        Text(
                                            text = "阶段二：" + currentDevice.recipe.value.steps[1].name,
                                            color = RustColors.toComposeColor(JIColor.BlackDesc40()),
                                            fontSize = 12.sp
                                        )
                                        Spacer(Modifier.height(10.dp))
                                        Box(
                                            Modifier
                                                .fillMaxWidth()
                                                .height(2.dp)
                                                .background(Color(0xFF987463).copy(alpha = 0.05f))
                                        )
                                        Spacer(Modifier.height(12.dp))
                                        Text(
                                            text = "${currentDevice.stage2Temp.value}${Constans.TEMP_UNIT}",
                                            color = Color.Black,
                                            fontSize = 28.sp,
                                            textAlign = TextAlign.Center
                                        )
                                        Spacer(Modifier.height(2.dp))
                                        Text(
                                            text = (if (currentDevice.currentStage == "2") "剩余" else "") + " " + currentDevice.stage2Time.value + "分钟",
                                            color = RustColors.toComposeColor(
                                                if (currentDevice.currentStage == "2") JIColor.GreenButton64AD92()
                                                else JIColor.BlackDesc40()
                                            ),
                                            fontSize = 12.sp
                                        )
                                        Spacer(Modifier.height(12.dp))
                                    }
                                } else {
                                    Column(
                                        modifier = Modifier
                                            .align(Alignment.CenterVertically)
                                            .weight(1f)
                                            .clickable(
                                                interactionSource = remember { MutableInteractionSource() },
                                                indication = null
                                            ) {
                                                lastStatus = currentDevice.status.value
                                                statusInt = DeviceStatus.EDITING.code
                                                pickerVisible = true
                                            },
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                        Text(
                                            text = "剩余时间",
                                            color = RustColors.toComposeColor(JIColor.BlackDesc40()),
                                            fontSize = 12.sp
                                        )
                                        // Tapping the time column changes only the local statusInt
                                        // to EDITING. The device status still selects this
                                        // working/paused branch, so this row swaps the
                                        // remaining-minutes card for a picker in place.
                                        if (pickerVisible) {
                                            CookMultiPicker(
                                                pickerKVState2,
                                                timeOptions!!.toMutableList(),
                                                onSelect = {
                                                    pickerKVState2 = it
                                                    pickerChanged.value += 1
                                                },
                                                unit = "分钟"
                                            )
                                        } else {
                                            Spacer(Modifier.height(10.dp))
                                            Box(
                                                modifier = Modifier
                                                    .fillMaxWidth()
                                                    .height(48.dp)
                                                    .background(
                                                        RustColors.toComposeColor(JIColor.BrownBackFAF8F7()),
                                                        RoundedCornerShape(24.dp)
                                                    ),
                                                contentAlignment = Alignment.Center
                                            ) {
                                                Text(
                                                    text = "${currentDevice.remainingMinutes.value}分钟",
                                                    color = Color.Black,
                                                    fontSize = 16.sp,
                                                    fontWeight = FontWeight.Medium
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    Divider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 24.dp),
                        color = RustColors.toComposeColor(JIColor.BlackBack5()),
                        thickness = 1.dp
                    )
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(24.dp)
                    ) {
                        // Lock toggling writes straight to the device entry's isLocked state, and
                        // only while lockEnabled is true.
                        Box(
                            modifier = Modifier
                                .size(48.dp)
                                .background(RustColors.toComposeColor(JIColor.BlackBack3()), RoundedCornerShape(12.dp))
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null
                                ) {
                                    if (lockEnabled) {
                                        lockState.value = !lockState.value
                                    }
                                },
                            contentAlignment = Alignment.Center
                        ) {
                            Image(
                                painter = painterResource(lockIcon),
                                contentDescription = "Button Image",
                                modifier = Modifier
                                    .size(24.dp)
                                    .shake(isShaking)
                                    .graphicsLayer(alpha = if (!lockEnabled) 0.5f else 1.0f)
                            )
                        }
                        Spacer(Modifier.width(10.dp))
                        // Opens the reservation popup only when the device is OFFLINE or ENDED.
                        MainButton(
                            modifier = Modifier.weight(1f),
                            text = sub2Text,
                            backgroundColor = subButtonColor,
                            textColor = subTextColor,
                            onClick = {
                                if (currentDevice.status.value == DeviceStatus.OFFLINE || currentDevice.status.value == DeviceStatus.ENDED) {
                                    showReservePopup = true
                                }
                            }
                        )
                        Spacer(Modifier.width(10.dp))
                        MainButton(
                            modifier = Modifier.weight(1.6f),
                            text = startText,
                            backgroundColor = startButtonColor,
                            textColor = startTextColor,
                            borderColor = startButtonColor,
                            onClick = {
                                if (lockState.value) {
                                    // Vibrates for 100 ms and starts the icon shake when a press
                                    // lands while the screen is locked.
                                    vibrator.vibrate(100)
                                    isShaking = true
                                }
                            }
                        )
                    }
                }
            }

            RallatoMenu(
                visible = showMenu,
                offsetX = 36.dp,
                offsetY = 80.dp,
                modifier = Modifier.align(Alignment.TopEnd)
            ) {
                // Each tap records the chosen index and closes the menu.
                menuItems.forEachIndexed { index, item ->
                    Row(
                        modifier = Modifier
                            .clickable {
                                selectedMenuIndex = index
                                showMenu = false
                            }
                            .padding(12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(iconResources[index]),
                            contentDescription = item,
                            modifier = Modifier.size(20.dp)
                        )
                        Spacer(Modifier.width(8.dp))
                        Text(text = item)
                    }
                }
            }

            // These pickers update the selections without incrementing pickerChanged.
            PopUpBack(showSettingPopup, { showSettingPopup = false }) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(24.dp)
                ) {
                    CookMultiPicker(
                        pickerKVState1,
                        tempOptions!!.toMutableList(),
                        onSelect = { pickerKVState1 = it },
                        unit = Constans.TEMP_UNIT
                    )
                    CookMultiPicker(
                        pickerKVState2,
                        timeOptions!!.toMutableList(),
                        onSelect = { pickerKVState2 = it },
                        unit = "分钟"
                    )
                }
            }

            PopUpBack(showReservePopup, { showReservePopup = false }) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(24.dp)
                ) {
                    Text(text = "$selectedDay $selectedHour:$selectedMinute", fontSize = 18.sp)
                }
            }
        }

        // Back always closes this activity directly.
        BackHandler(true) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getStringExtra returns null when the extra is missing, and toString() on that null
        // yields the text "null". The check below therefore treats "null" the same as an empty id.
        // In both cases it falls back to the device at AppHelper.currentHomeIndex.
        deviceId = intent.getStringExtra("deviceId").toString()
        if (deviceId.isEmpty() || deviceId == "null") {
            deviceId = AppHelper.deviceList[AppHelper.currentHomeIndex].deviceId
        }
        // Defaults to 0 when the extra is absent.
        status = intent.getIntExtra("status", 0)
        recipeId = intent.getStringExtra("recipeId") ?: ""
        LogHelper.loge("status = $status")

        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        // This must come after the assignment above, which replaces every flag. Reversing the two
        // would drop LIGHT_STATUS_BAR, and the status bar icons would stop being dark.
        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        // The layout uses fixed heights, so the screen is kept in portrait.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContent {
            ProgramContent()
        }
    }
}
