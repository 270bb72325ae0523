/*
 * Shows one cooking appliance's detail screen in Jetpack Compose and turns picker choices into the
 * mode parameters that the start flow sends. onCreate reads deviceId, status and recipeId from the
 * intent, then sets ProgramContent as the content. ProgramContent resolves the device from
 * AppHelper.deviceList, keeps a large set of remembered states, and draws the hero image, banners,
 * a status-driven bottom panel and popups. Button actions are built from separate objects that
 * receive these states and are then invoked, and the companion gives them typed accessors.
 * initData fills the pickers and resets the shared AppHelper lists, and handleSubmitParam writes
 * each picker change back into whichever list initData filled.
 */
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
import androidx.activity.result.contract.ActivityResultContracts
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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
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
import androidx.compose.ui.unit.Dp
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
import com.rallato.app.component.NoFontScaleActivity
import com.rallato.app.component.PopUpBack
import com.rallato.app.component.RallatoMenu
import com.rallato.app.component.TitleBar
import com.rallato.app.component.pxToDp
import com.rallato.app.component.rememberRotatingAngle
import com.rallato.app.component.shakeEffect
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.AppSession
import com.rallato.app.helper.Constans
import com.rallato.app.helper.HostConfig
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.DeviceStatus
import com.rallato.app.model.PickerKVFactory
import com.rallato.app.models.JIColor
import com.rallato.app.models.PickerKV
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.ui.webview.RallatoWebview
import com.rallato.app.viewmodel.DeviceViewModel
import java.util.Calendar
import java.util.Optional
import kotlin.jvm.internal.Ref

/**
 * Unchecked cast from a star-projected holder to MutableState<Any>, so the many typed holders fit
 * parameters declared as MutableState<Any>. The generic argument is erased at runtime, so a value
 * of the wrong type only fails later, where a reader casts it back.
 */
@Suppress("UNCHECKED_CAST")
private fun MutableState<*>.any() = this as MutableState<Any>

/**
 * Holds only the identifiers read from the intent as fields. All screen state lives inside
 * ProgramContent as remembered Compose state, so it is rebuilt when the composition is created
 * again.
 */
class CookDetailActivity : NoFontScaleActivity() {

    // Evaluated when the activity object is constructed, before onCreate runs.
    // AppHelper.deviceList must already contain an entry at currentHomeIndex, or construction
    // throws IndexOutOfBoundsException.
    var deviceIdRef: String = AppHelper.deviceList[AppHelper.currentHomeIndex].deviceId

    // Starts at the UNUSED code. The two fields below are plain Kotlin vars and are not Compose
    // state, so changing them does not trigger recomposition.
    var currentStatusRef: Int = DeviceStatus.UNUSED.code
    var deviceNameRef: String = ""

    // Registered in a field initializer, so registration happens before the activity is started,
    // which the Activity Result API requires. The callback is empty, so any result returned to
    // this launcher is dropped.
    val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }


    // Filled in onCreate from the intent, falling back to the home device. ProgramContent matches
    // it against AppHelper.deviceList and puts it into web-page query strings and session
    // cool-down keys.
    var deviceId: String = ""
        private set
    // The raw status code from the intent, 0 when absent. It seeds statusIntS only once, because
    // that state is remembered without keys.
    var status: Int = 0
        private set
    // Empty when the intent carries no recipeId. A non-empty value shows the recipe menu icon,
    // unless AppHelper.customizeRecipe is set, and becomes the id query parameter of that icon's
    // page.
    var recipeId: String = ""


    // Builds the whole screen. It reads device data on every recomposition, writes button labels
    // and colours from statusInt before laying out, and hands groups of its states to action
    // objects. Those objects are created inside click lambdas and invoked at once. The model
    // defaults to the shared DeviceViewModel.INSTANTCE.
    @Composable
    fun ProgramContent(model: DeviceViewModel = DeviceViewModel.INSTANTCE) {

        // One scope per composition, handed to the lock, light, start, menu, reserve and confirm
        // actions so their coroutines end when this composable leaves the composition.
        val coroutineScope = rememberCoroutineScope()
        val screenWidth = LocalConfiguration.current.screenWidthDp.dp
        val context = LocalContext.current

        // Returns -1 when no entry has this deviceId, for example when the device was removed from
        // the list after the intent was built.
        val currentIndex = AppHelper.deviceList.indexOfFirst { it.deviceId == deviceId }

        // Both -1 (not found) and 0 select the first entry. For example, index -1 gives
        // deviceList[0], and index 2 gives deviceList[2]. The list must not be empty here.
        val currentDevice = AppHelper.deviceList[if (currentIndex <= 0) 0 else currentIndex]

        // Taken from the entry matched by
        // deviceId. It is read only by the fault-banner condition.
        var currentStatus = currentDevice.workState

        // Seeded once from the device's mode at first composition. A later change to
        // currentDevice.currentMode does not reach this state, because remember has no key. Only
        // writes through currentModeS, from the actions it is passed to, change it.
        val currentModeS = remember { mutableStateOf(currentDevice.currentMode) }

        var currentMode by currentModeS

        // The status that drives the when block below. It starts from the intent code and is
        // overwritten by the LaunchedEffect on workState. Stage-card taps set it locally to
        // EDITING.
        val statusIntS = remember { mutableStateOf(status) }
        var statusInt by statusIntS

        // Records the device status just before a tap switches the screen into editing. It starts
        // at WORKING, so with no tap yet the EDITING temperature badge is not hidden by the UNUSED
        // check in showTemp.
        val lastStatusS = remember { mutableStateOf(DeviceStatus.WORKING) }
        var lastStatus by lastStatusS

        // Taken from the device at currentHomeIndex, not from currentDevice, so it can describe a
        // different device when deviceId points elsewhere.
        var addNewTimeText by remember {
            mutableStateOf(AppHelper.deviceList[AppHelper.currentHomeIndex].predictExecTime.value.toString())
        }
        var startText by remember { mutableStateOf("") }
        var sub2Text by remember { mutableStateOf("") }
        // Resource id 0 is only a placeholder. Every branch of the when block below assigns a real
        // drawable before the lock Image reads it in the same composition.
        var lockIcon by remember { mutableStateOf(0) }

        // Default colors of the two main buttons, overridden per device status below
        var startButtonColor = Color.Black
        // These colours are plain locals, reset on every recomposition. Only the INRESERVATION
        // branch replaces subButtonColor, so every other status shows the default sub-button
        // colour.
        var subButtonColor = RustColors.toComposeColor(JIColor.BlackBack3())
        var startTextColor = Color.White
        var subTextColor = Color.Black

        // State holder of the device shown on this screen. The lock button flips it. While it is
        // true, the start button vibrates and shakes instead of acting.
        var lockState = currentDevice.lockedState

        // Gates the lock button: clicks do nothing and the icon is drawn at half opacity while
        // false. The when block sets it on every recomposition, and ChildLockClick also receives
        // lockEnabledS.
        val lockEnabledS = remember { mutableStateOf(false) }
        var lockEnabled by lockEnabledS

        // 这些状态用于提交预约
        val selectedDayS = remember { mutableStateOf("今天") }
        var selectedDay by selectedDayS
        // Current local hour of day, 0 to 23, captured once at first composition. The minute below
        // is read by a separate Calendar call. Both are shown in the reserve popup and passed to
        // the reserve action.
        val selectedHourS = remember { mutableStateOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) }
        var selectedHour by selectedHourS
        val selectedMinuteS = remember { mutableStateOf(Calendar.getInstance().get(Calendar.MINUTE)) }
        var selectedMinute by selectedMinuteS
        // String seeds used only to build the initial picker values below. The integer seeds are
        // totalSeconds 0 and dayNightState 1.
        var selectedHour2 by remember { mutableStateOf("0") }
        var selectedMinute2 by remember { mutableStateOf("0") }
        var totalSeconds by remember { mutableStateOf(0) }

        var dayNightState by remember { mutableStateOf(1) }

        // The temperature picker's selection. It starts from the label "0" with value 0 and is
        // replaced by a CookMultiPicker selection or by initData. handleSubmitParam reads its
        // value for the runTemperature code.
        val pickerKVState1S = remember { mutableStateOf(PickerKVFactory.createPickerKV(selectedHour2, totalSeconds.toLong(), Optional.empty())) }

        var pickerKVState1 by pickerKVState1S
        // The time picker's selection. It starts from label "0" with value 1, taken from
        // dayNightState. handleSubmitParam reads it for every code other than runTemperature.
        val pickerKVState2S = remember { mutableStateOf(PickerKVFactory.createPickerKV(selectedMinute2, dayNightState.toLong(), Optional.empty())) }
        var pickerKVState2 by pickerKVState2S

        var displayState by remember { mutableStateOf(PickerKVFactory.createPickerKV(selectedMinute2, dayNightState.toLong(), Optional.empty())) }

        var displayState1 by remember { mutableStateOf(PickerKVFactory.createPickerKV(selectedMinute2, dayNightState.toLong(), Optional.empty())) }

        // Each options list starts with a single default PickerKV, so every picker has one entry
        // to show before initData replaces the list with a generated range.
        val tempOptionsS = remember { mutableStateOf<List<PickerKV>>(listOf(PickerKVFactory.createPickerKV())) }
        var tempOptions by tempOptionsS
        val timeOptionsS = remember { mutableStateOf<List<PickerKV>>(listOf(PickerKVFactory.createPickerKV())) }
        var timeOptions by timeOptionsS
        // Stage-one temperature text, empty until filled. The stage cards render it followed by
        // the temperature unit, so an empty value shows the unit alone.
        val stage1TempS = remember { mutableStateOf("") }
        var stage1Temp by stage1TempS
        val stage1TempOptionsS = remember { mutableStateOf<List<PickerKV>>(listOf(PickerKVFactory.createPickerKV())) }
        var stage1TempOptions by stage1TempOptionsS
        val stage1TimeS = remember { mutableStateOf("") }
        var stage1Time by stage1TimeS
        val stage1TimeOptionsS = remember { mutableStateOf<List<PickerKV>>(listOf(PickerKVFactory.createPickerKV())) }
        var stage1TimeOptions by stage1TimeOptionsS
        // Stage-two counterparts of the stage-one states. They are only drawn when the current
        // recipe has more than one mode.
        val stage2TempS = remember { mutableStateOf("") }
        var stage2Temp by stage2TempS
        val stage2TempOptionsS = remember { mutableStateOf<List<PickerKV>>(listOf(PickerKVFactory.createPickerKV())) }
        var stage2TempOptions by stage2TempOptionsS
        val stage2TimeS = remember { mutableStateOf("") }
        var stage2Time by stage2TimeS
        val stage2TimeOptionsS = remember { mutableStateOf<List<PickerKV>>(listOf(PickerKVFactory.createPickerKV())) }
        var stage2TimeOptions by stage2TimeOptionsS

        // A change counter, not a value. Each inline picker selection adds 1, which restarts the
        // LaunchedEffect keyed on it. For example, 0 becomes 1, and then both runTemperature and
        // runTime are written again.
        var pickerChanged = remember { mutableStateOf(0) }

        // Visibility of the settings popup near the end of the screen. Its dismiss callback sets
        // this back to false.
        var showSettingPopup by remember { mutableStateOf(false) }
        val showReservePopupS = remember { mutableStateOf(false) }
        var showReservePopup by showReservePopupS
        // Seeded from the device's volumeState at first composition and passed to
        // LifecycleStateObserver. The badge itself reads volumeState directly, not this copy.
        val tempTextS = remember { mutableStateOf(currentDevice.volumeState.value) }
        var tempText by tempTextS
        // A single flag shared by the finish banner and every dismissible banner. Dismissing one
        // banner also hides whichever banner would have appeared in its place later.
        var isKnownShow by remember { mutableStateOf(true) }
        var isRotating by remember { mutableStateOf(false) }
        var showDescription by remember { mutableStateOf(false) }
        // Rotation angle, in degrees, applied as rotationZ to the round background image. It is
        // produced by rememberRotatingAngle from isRotating.
        val rotationAngle = rememberRotatingAngle(isRotating)
        val isShakingS = remember { mutableStateOf(false) }
        // Passed to the shake modifier of the lock icon and, as isShakingS, to
        // CookDetailClickHandler. A locked start tap sets it to true.
        var isShaking by isShakingS

        // Looked up again on every recomposition. It is used only for the 100 ms pulse when the
        // start button is tapped while locked.
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

        // Updated by onGloballyPositioned with the root-relative position, rounded to whole
        // pixels. Both the light button and the info button write it, so it keeps whichever of the
        // two was positioned last.
        var infoButtonOffset by remember { mutableStateOf(IntOffset.Zero) }

        // Recomputed on every recomposition from the device's light status. Only the exact string
        // "open" counts as on. It chooses the light icon and is copied into isLight just before a
        // toggle.
        var lightOn = currentDevice.lightStatus.value == "open"

        animateFloatAsState(if (lightOn) 0.6f else 0.0f, tween(1000))

        var firstLoad by remember { mutableStateOf(true) }

        var pickerVisible by remember { mutableStateOf(false) }
        // Animates between 0 dp and 40 dp with damping ratio 1, so there is no overshoot, and
        // stiffness 400. Added to a 136 dp base, it gives 176 dp while a picker is visible.
        val extraHeight by animateDpAsState(if (pickerVisible) 40.dp else 0.dp, spring(1.0f, 400.0f))

        // True when the device reports no light status at all. The light button is then left out.
        // It is computed once at first composition and again whenever tagLine changes.
        var noLight by remember { mutableStateOf(false) }
        val showMenuS = remember { mutableStateOf(false) }
        var showMenu by showMenuS
        var isFinished by remember { mutableStateOf(false) }
        // Passed with showMenuS to MenuItemClickAction for each menu row. It starts at 0.
        val selectedMenuIndexS = remember { mutableStateOf(0) }
        var selectedMenuIndex by selectedMenuIndexS

        // Labels and icons are paired by index, and each row's index is also what
        // MenuItemClickAction receives. Both lists must keep the same length and order.
        val menuItems = listOf("关机", "设备消息", "更多设置")
        val iconResources = listOf(
            R.drawable.ic_power,
            R.drawable.ic_dmsg,
            R.drawable.ic_new_setting
        )

        // 获取屏幕物理像素尺寸并转换为 dp
        val baseDensity = LocalDensity.current.density
        // Recomputed only when the context changes. On API levels below R the metrics are never
        // filled, so both sizes stay 0. Otherwise pixels are divided by density, for example 1080
        // px at density 2.75 gives about 392.7 dp.
        val screenSize = remember(context) {
            val displayMetrics = DisplayMetrics()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                context.display?.getRealMetrics(displayMetrics)
            }
            Pair(displayMetrics.widthPixels / baseDensity, displayMetrics.heightPixels / baseDensity)
        }
        // Screen width minus a fixed 164 dp (140 + 24). For example, 392.7 dp becomes 228.7 dp,
        // and a zero width from older APIs becomes -164 dp.
        val screenWidthDp = (screenSize.first - 140 - 24).dp
        // The negated screen height plus 80 dp, so it is negative on any screen taller than 80 dp.
        // For example, a height of 850 dp gives -770 dp.
        val screenHeightDp = (-screenSize.second + 80).dp

        // The status bar height in pixels, converted by pxToDp. It sizes the top spacer, which is
        // needed because onCreate lets the layout extend under the status bar.
        val statusBarHeight = pxToDp(AppHelper.getStatusBarHeight(context))

        // State shared with the screen's actions; initData fills the pickers from the mode or recipe.
        val isLight = remember { Ref.BooleanRef() }
        // Whether the time range can be changed. initData sets it to true only when a single-stage
        // runTime range has distinct lower and upper limits.
        val expandable = remember { mutableStateOf(false) }
        // A mutable holder around an Int state so that actions can replace or read the selected
        // mode index. handleSubmitParam uses its value as an index into
        // AppHelper.deviceModeVOList, so it must stay below that list's size.
        val selectedModeIndex = remember { Ref.ObjectRef<MutableState<Int>>().apply { element = mutableStateOf(0) } }
        // Holds the workState object read from currentDevice at first composition. The lock,
        // start, reserve and confirm actions receive this holder rather than the device.
        val statusEnum = remember { Ref.ObjectRef<MutableState<DeviceStatus>>().apply { element = currentDevice.workState } }
        // Holds the device's lockedState at first composition, for the lock and start actions. The
        // start button itself checks lockState.value directly.
        val isLocked = remember { Ref.ObjectRef<MutableState<Boolean>>().apply { element = lockState } }
        val isShowComfirmStart = remember { mutableStateOf(false) }
        // True when the device's statusState reads "resting" at first composition. It is handed
        // only to the menu actions.
        val isNeedOpenDevice = remember { mutableStateOf(currentDevice.statusState.value == "resting") }
        val isTipsShow = remember { mutableStateOf(false) }
        // The pre-edit picker selections and the defaults from initData, shared with ModeRestore
        // and the start-confirm content. The four default states start at 0 and empty text, and
        // keep those values if the mode lacks a runTemperature or runTime entry.
        val preTempPickerKV = remember { mutableStateOf(PickerKVFactory.createPickerKV()) }
        val preTimePickerKV = remember { mutableStateOf(PickerKVFactory.createPickerKV()) }
        val defaultTempValue = remember { mutableStateOf(0) }
        val defaultTempText = remember { mutableStateOf("") }
        val defaultTimeValue = remember { mutableStateOf(0) }
        val defaultTimeText = remember { mutableStateOf("") }

        val lifecycleOwner = LocalLifecycleOwner.current
        // Created once, with holders for most picker states, so the observer can refill them on
        // lifecycle events. It is registered in the SideEffect below.
        val observer = remember {
            LifecycleStateObserver(coroutineScope, currentDevice, this, model, tempTextS, tempOptionsS, timeOptionsS, isLight, stage1TempS,
                stage1TempOptionsS, pickerKVState1S, stage1TimeS, stage1TimeOptionsS, pickerKVState2S, expandable, stage2TempS, stage2TempOptionsS,
                stage2TimeS, stage2TimeOptionsS, currentModeS, defaultTempValue, defaultTempText, defaultTimeValue, defaultTimeText)
        }
        // Every inline picker selection writes the picked values into the stats that start sends.
        LaunchedEffect(pickerChanged.value) {
            // Keyed on the counter, so it also runs once at first composition with key 0.
            // Temperature is written first, then time, and both come from the current picker
            // selections. Nothing is written while both AppHelper lists are empty.
            openPath(selectedModeIndex, pickerKVState1S, pickerKVState2S, "runTemperature")
            openPath(selectedModeIndex, pickerKVState1S, pickerKVState2S, "runTime")
        }

        val systemUiController = rememberSystemUiController()
        // Runs after every successful composition, so the status-bar colour and the observer
        // registration are applied again on each recomposition, not only the first.
        SideEffect {
            systemUiController.setStatusBarColor(Color.Transparent, darkIcons = true)
            lifecycleOwner.lifecycle.addObserver(observer)
        }

        // Computed once, when the effect first runs. A device that reports light status later
        // still has noLight true until tagLine changes and the effect below runs.
        LaunchedEffect(Unit) {
            noLight = currentDevice.lightStatus.value.isNullOrEmpty()
        }

        // Restarts whenever the device status changes and copies its code into statusInt. A local
        // switch to EDITING therefore lasts only until the device reports a new state.
        LaunchedEffect(currentDevice.workState.value) {
            statusInt = currentDevice.workState.value.code
        }

        LaunchedEffect(currentDevice.tagLine) {
            noLight = currentDevice.lightStatus.value.isNullOrEmpty()
        }

        // Runs during composition, before the layout, so labels, colours, lockEnabled and
        // pickerVisible always match statusInt. Codes not listed, including UNUSED and the default
        // intent value 0, fall to the last branch: lock disabled, picker hidden.
        when (statusInt) {
            // Running: the start button becomes a yellow pause control, the lock stays usable, and
            // the picker is hidden. The lock icon follows the device's current lock state.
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
            // Editing, after a stage or time tap: the start and sub buttons act as confirm and
            // cancel, and the picker is shown, which also grows the panel by extraHeight.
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
            // Waiting on a reservation. This is the only branch that changes the sub-button
            // colour, making the cancel-reservation button the yellow, prominent one.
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
            // Paused: the start button resumes and the sub button ends the run. The picker stays
            // hidden while the paused readouts are shown.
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
            // Offline shows the parameter icon in place of a lock icon, but the lock button stays
            // enabled and the pickers are visible.
            DeviceStatus.OFFLINE.code -> {
                startText = "开始"
                sub2Text = "预约"
                lockIcon = R.drawable.ic_param
                startButtonColor = Color.Black
                startTextColor = Color.White
                subTextColor = Color.Black
                lockEnabled = true
                pickerVisible = true
            }
            // A finished run disables the lock and sets isFinished. No line on this screen sets
            // isFinished back to false, so the finish banner keeps priority over the fault banners
            // for the rest of this composition.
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
                // Idle fallback. The start and sub labels match the offline case, but the lock is
                // disabled and the picker is hidden.
                startText = "开始"
                sub2Text = "预约"
                lockIcon = R.drawable.ic_unlock
                startButtonColor = Color.Black
                lockEnabled = false
                pickerVisible = false
            }
        }

        // The root Box layers the header column, the banner area, the bottom panel, the menu and
        // three popups in that order, so each later child is drawn above the earlier ones.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(RustColors.toComposeColor(JIColor.BrownBackF4EDEA()))
        ) {
            Column {
                Spacer(Modifier.height(statusBarHeight))
                // The back arrow closes the activity. The action icon toggles the drop-down menu
                // drawn near the end of this Box.
                TitleBar(
                    title = currentDevice.deviceName,
                    rightIconId = R.drawable.ic_menu,
                    onBackClicked = { finish() },
                    onActionClicked = { showMenu = !showMenu }
                )
                // Fixed 324 dp hero area. The shadow, the rotating image, the recipe icon and the
                // temperature badge are all aligned inside it.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(324.dp)
                ) {
                    // Uses the recipe's background image when present, otherwise the current
                    // mode's. Optional.get throws NoSuchElementException when neither is present,
                    // so the mode is expected to carry an image.
                    val imageUrl = (if (currentDevice.currentRecipe.value.backgroundImage.isPresent) currentDevice.currentRecipe.value.backgroundImage
                    else currentDevice.currentMode.backgroundImage).get()
                    // A 280 dp circular shadow, 20 dp lower than centre, drawn behind the 256 dp
                    // image. The 12 dp on each side is left as a visible rim.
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
                    // Loaded by Coil from the chosen URL, cropped to a circle, and rotated by
                    // rotationAngle through graphicsLayer, so the rotation does not change layout.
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
                    // The recipe menu icon appears only for a recipe opened by id that is not a
                    // customised recipe.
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
                                        // Opens the web view full screen, on HostConfig.host plus
                                        // the smart-menu-detail path, with this screen's deviceId
                                        // and recipeId as query values.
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
                    // The badge shows for paused, working and editing devices. An editing device
                    // is excluded only when lastStatus is UNUSED. This reads the device's own
                    // workState, so a local switch of statusInt to EDITING does not change the
                    // result.
                    val showTemp = (currentDevice.workState.value == DeviceStatus.PAUSED
                            || currentDevice.workState.value == DeviceStatus.WORKING
                            || currentDevice.workState.value == DeviceStatus.EDITING)
                            && (currentDevice.workState.value != DeviceStatus.EDITING || lastStatus != DeviceStatus.UNUSED)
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
                                    // An empty volume reading is shown as "--", with the
                                    // temperature unit still placed after it.
                                    Text(
                                        text = if (currentDevice.volumeState.value.isEmpty()) "--" else currentDevice.volumeState.value,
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
                                // A paused device shows a fixed paused label. Every other visible
                                // state shows the device's statusText.
                                Text(
                                    text = if (currentDevice.workState.value == DeviceStatus.PAUSED) "已暂停" else currentDevice.statusText.value,
                                    modifier = Modifier.align(Alignment.CenterHorizontally),
                                    color = RustColors.toComposeColor(JIColor.BlackDesc40()),
                                    fontSize = 12.sp
                                )
                            }
                        }
                    }
                }
            }

            // Banner slot 90 dp from the top. The if-chain shows at most one banner, in this
            // priority: finished, fault, washer water, steam, tagLine.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 90.dp)
            ) {
                if (isFinished) {
                    if (isKnownShow) {
                        // In cooking mode the banner names the device's tipState. Otherwise it
                        // names the recipe, if it has a name, or else the mode's chineseName.
                        val finishName = if (AppHelper.cookingMode) currentDevice.tipState.value
                        else if (currentDevice.currentRecipe.value.name.isNotEmpty()) currentDevice.currentRecipe.value.name
                        else currentDevice.currentMode.chineseName
                        FinishView(finishName) { isKnownShow = false }
                    }
                } else if (currentDevice.serviceTag.isNotEmpty() && currentStatus.value == DeviceStatus.EXCEPTION) {
                    // faultInfo is expected to hold at least one "##". For "x##y" the title is
                    // "y-x", and both the content and the faultCode query use "y". Without a "##",
                    // index 1 reads as empty.
                    val contentarr = currentDevice.serviceTag.split("##") + ""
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
                } else if (currentDevice.addressState.value.isNotEmpty()
                    && AppSession.INSTANTCE.getWasharLackCD(deviceId)
                ) {
                    if (isKnownShow) {
                        FaultView(
                            title = currentDevice.addressState.value,
                            content = "",
                            buttonText = "我知道了",
                            icon = R.drawable.ic_washwater,
                            onClick = {
                                AppSession.INSTANTCE.putWasharLackCD(deviceId)
                                isKnownShow = false
                            }
                        )
                    }
                } else if (currentDevice.dataVersion.isNotEmpty()
                    && AppSession.INSTANTCE.getSteamLackCD(deviceId)
                ) {
                    if (isKnownShow) {
                        FaultView(
                            title = currentDevice.dataVersion,
                            content = "",
                            buttonText = "我知道了",
                            icon = R.drawable.ic_steam,
                            onClick = {
                                AppSession.INSTANTCE.putSteamLackCD(deviceId)
                                isKnownShow = false
                            }
                        )
                    }
                } else if (currentDevice.tagLine.isNotEmpty()) {
                    // The tagLine banner opens the web view without a url extra. Its button does
                    // not change isKnownShow.
                    if (isKnownShow) {
                        FaultView(
                            title = currentDevice.tagLine,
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

            // The bottom block, aligned to the bottom centre: the optional description, the title
            // row, and the white control panel with the buttons.
            Column(modifier = Modifier.align(Alignment.BottomCenter)) {
                // Toggled by the info button and closed by tapping the text itself. It shows the
                // recipe description when non-empty, otherwise the mode's programDesc.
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
                            text = if (currentDevice.currentRecipe.value.desc.isNotEmpty()) currentDevice.currentRecipe.value.desc
                            else currentDevice.currentMode.programDesc,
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
                    val programNo = currentDevice.currentRecipe.value.programNum
                    // Only single-digit non-negative numbers get the zero: 3 gives "03" and 12
                    // stays "12". A negative number such as -1 already has two characters and
                    // stays "-1".
                    val programNoText = if (programNo < 10L && programNo.toString().length < 2) "0$programNo" else programNo.toString()
                    // Cooking mode shows tipState, with the -P suffix only for a named,
                    // non-customised recipe. Otherwise a named recipe shows its name plus the
                    // suffix, unless customised, and an unnamed one shows the mode's chineseName.
                    val recipeTitle = if (AppHelper.cookingMode) {
                        "${currentDevice.tipState.value}" +
                                if (currentDevice.currentRecipe.value.name.isNotEmpty() && !AppHelper.customizeRecipe) "-P$programNoText" else ""
                    } else {
                        if (currentDevice.currentRecipe.value.name.isNotEmpty())
                            currentDevice.currentRecipe.value.name + (if (!AppHelper.customizeRecipe) "-P$programNoText" else "")
                        else currentDevice.currentMode.chineseName
                    }
                    // The title is one line with an ellipsis, so a long recipe name never pushes
                    // the light and info buttons off the row.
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
                    // The light button is shown only when the device reports some light status.
                    // noLight is set by the effects above.
                    if (!noLight) {
                        Box(
                            modifier = Modifier
                                .size(36.dp)
                                .background(RustColors.toComposeColor(JIColor.BlackBack3()), CircleShape)
                                .onGloballyPositioned { infoButtonOffset = it.positionInRoot().round() }
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null
                                ) {
                                    // Writes the on/off state seen at tap time into the shared
                                    // holder, then builds a LightSwitchToggle with it and invokes
                                    // it at once.
                                    isLight.element = lightOn
                                    LightSwitchToggle(isLight, coroutineScope, model, this@CookDetailActivity)()
                                }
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
                    // The info button only toggles the description panel. It also records its
                    // position into infoButtonOffset.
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
                // The white panel with rounded top corners. Its first child depends on the
                // device's workState, and the divider and button row below always follow.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.White, RoundedCornerShape(40.dp, 40.dp, 0.dp, 0.dp))
                ) {
                    // While reserved, the panel shows appointFinishTime as minutes remaining and,
                    // to its right, the end time computed from it by DeviceAppVO.calculateEndTime.
                    if (currentDevice.workState.value == DeviceStatus.INRESERVATION) {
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
                                        text = "${currentDevice.appointFinishTime.value}分钟",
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
                                        text = DeviceAppVO.calculateEndTime(currentDevice.appointFinishTime.value),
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
                    } else if (currentDevice.workState.value != DeviceStatus.WORKING && currentDevice.workState.value != DeviceStatus.PAUSED) {
                        // Editing shows both pickers. The temperature picker receives different
                        // numeric and boolean arguments when the recipe has more than one mode:
                        // 0.3f and true instead of 0.05f and false.
                        if (currentDevice.workState.value == DeviceStatus.EDITING) {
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
                                        // The options are copied into a new mutable list on every
                                        // recomposition. The picker receives a fresh list, not the
                                        // state's own list.
                                        CookMultiPicker(
                                            pickerKVState1,
                                            tempOptions!!.toMutableList(),
                                            if (currentDevice.currentRecipe.value.deviceModeVOList.size > 1) 0.3f else 0.05f,
                                            {
                                                // Storing the selection and then bumping the counter
                                                // makes the keyed effect run handleSubmitParam with
                                                // the new value. Storing alone would change only
                                                // what is shown.
                                                pickerKVState1 = it
                                                pickerChanged.value += 1
                                            },
                                            currentDevice.currentRecipe.value.deviceModeVOList.size > 1,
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
                                            onSelected = {
                                                pickerKVState2 = it
                                                pickerChanged.value += 1
                                            },
                                            unit = "分钟"
                                        )
                                    }
                                }
                            }
                        } else {
                            // Idle, ended or offline. A multi-stage recipe with the picker hidden
                            // shows two summary cards. Any other case shows both pickers directly.
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(176.dp)
                                    .padding(24.dp, 16.dp, 24.dp, 24.dp),
                                contentAlignment = Alignment.Center
                            ) {
                                if (currentDevice.currentRecipe.value.deviceModeVOList.size > 1 && !pickerVisible) {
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
                                                    // The pre-edit status is stored before switching, so
                                                    // showTemp and the actions given lastStatusS can
                                                    // tell where editing started. Setting statusInt
                                                    // makes the when block show the editing labels on
                                                    // the next recomposition.
                                                    lastStatus = currentDevice.workState.value
                                                    statusInt = DeviceStatus.EDITING.code
                                                    pickerVisible = true
                                                },
                                            horizontalAlignment = Alignment.CenterHorizontally
                                        ) {
                                            Spacer(Modifier.height(10.dp))
                                            Text(
                                                text = "阶段一：" + currentDevice.currentRecipe.value.deviceModeVOList[0].chineseName,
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
                                            // Shows the stage-one temperature text filled by
                                            // initData. Until then it is empty, so the card shows
                                            // only the unit.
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
                                                    // The same switch into editing as the stage-one
                                                    // card, so tapping either card leads to the same
                                                    // single editing view.
                                                    lastStatus = currentDevice.workState.value
                                                    statusInt = DeviceStatus.EDITING.code
                                                    pickerVisible = true
                                                },
                                            horizontalAlignment = Alignment.CenterHorizontally
                                        ) {
                                            Spacer(Modifier.height(10.dp))
                                            // Reads index 1 of deviceModeVOList. This is only
                                            // reached inside the size > 1 branch above, so the
                                            // index exists.
                                            Text(
                                                text = "阶段二：" + currentDevice.currentRecipe.value.deviceModeVOList[1].chineseName,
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
                                            // Logs the selected temperature value on every
                                            // recomposition of this branch.
                                            LogHelper.loge("compose  ------- selectedTempPickerKV = " + pickerKVState1.value)
                                            CookMultiPicker(
                                                pickerKVState1,
                                                tempOptions!!.toMutableList(),
                                                onSelected = {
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
                                                onSelected = {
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
                        // Running or paused. A multi-stage recipe gets a fixed 178 dp. A single
                        // stage gets 136 dp plus the animated extra height for the picker.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(
                                    if (currentDevice.currentRecipe.value.deviceModeVOList.size > 1) 178.dp
                                    else 136.dp + extraHeight
                                )
                                .padding(24.dp, 16.dp, 24.dp, 24.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            // The empty click handler consumes taps anywhere on this row, so they
                            // do not reach views underneath.
                            Row(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null
                                    ) {}
                            ) {
                                // A description of "1" marks stage one as active: the card turns
                                // green and its time gets the remaining-time prefix. "2" does the
                                // same for stage two below.
                                if (currentDevice.currentRecipe.value.deviceModeVOList.size > 1) {
                                    Column(
                                        modifier = Modifier
                                            .align(Alignment.CenterVertically)
                                            .weight(1f)
                                            .background(
                                                RustColors.toComposeColor(
                                                    if (currentDevice.description == "1") JIColor.GreenBackF3F9F7()
                                                    else JIColor.BrownBackFAF8F7()
                                                ),
                                                RoundedCornerShape(24.dp)
                                            ),
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                        Spacer(Modifier.height(10.dp))
                                        Text(
                                            text = "阶段一：" + currentDevice.currentRecipe.value.deviceModeVOList[0].chineseName,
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
                                        // Stage one's live values come from firstStageTemperature
                                        // and firstStageTime, not from the stage1 picker states
                                        // used in the idle cards.
                                        Text(
                                            text = "${currentDevice.firstStageTemperature.value}${Constans.TEMP_UNIT}",
                                            color = Color.Black,
                                            fontSize = 28.sp,
                                            textAlign = TextAlign.Center
                                        )
                                        Spacer(Modifier.height(2.dp))
                                        Text(
                                            text = (if (currentDevice.description == "1") "剩余" else "") + " " + currentDevice.firstStageTime.value + "分钟",
                                            color = RustColors.toComposeColor(
                                                if (currentDevice.description == "1") JIColor.GreenButton64AD92()
                                                else JIColor.BlackDesc40()
                                            ),
                                            fontSize = 12.sp
                                        )
                                        Spacer(Modifier.height(12.dp))
                                    }
                                } else {
                                    // A single-stage temperature column. Its empty clickable
                                    // swallows taps, so only the time column can switch the screen
                                    // into editing.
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
                                        // The temperature picker appears only after the time
                                        // column switches the screen into editing. Until then the
                                        // current reading is shown as text.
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
                                                // The running temperature shown here is the device's
                                                // imageUrl field followed by the temperature unit.
                                                Text(
                                                    text = "${currentDevice.imageUrl}${Constans.TEMP_UNIT}",
                                                    color = Color.Black,
                                                    fontSize = 16.sp,
                                                    fontWeight = FontWeight.Medium
                                                )
                                            }
                                        }
                                    }
                                }
                                Spacer(Modifier.width(12.dp))
                                // Stage two's live values come from noteState and timeState, and
                                // the active-stage rule uses description "2".
                                if (currentDevice.currentRecipe.value.deviceModeVOList.size > 1) {
                                    Column(
                                        modifier = Modifier
                                            .align(Alignment.CenterVertically)
                                            .weight(1f)
                                            .background(
                                                RustColors.toComposeColor(
                                                    if (currentDevice.description == "2") JIColor.GreenBackF3F9F7()
                                                    else JIColor.BrownBackFAF8F7()
                                                ),
                                                RoundedCornerShape(24.dp)
                                            ),
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                        Spacer(Modifier.height(10.dp))
                                        Text(
                                            text = "阶段二：" + currentDevice.currentRecipe.value.deviceModeVOList[1].chineseName,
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
                                            text = "${currentDevice.noteState.value}${Constans.TEMP_UNIT}",
                                            color = Color.Black,
                                            fontSize = 28.sp,
                                            textAlign = TextAlign.Center
                                        )
                                        Spacer(Modifier.height(2.dp))
                                        Text(
                                            text = (if (currentDevice.description == "2") "剩余" else "") + " " + currentDevice.timeState.value + "分钟",
                                            color = RustColors.toComposeColor(
                                                if (currentDevice.description == "2") JIColor.GreenButton64AD92()
                                                else JIColor.BlackDesc40()
                                            ),
                                            fontSize = 12.sp
                                        )
                                        Spacer(Modifier.height(12.dp))
                                    }
                                } else {
                                    // Tapping the remaining-time column records lastStatus and
                                    // switches into editing. That also reveals both pickers in
                                    // this layout.
                                    Column(
                                        modifier = Modifier
                                            .align(Alignment.CenterVertically)
                                            .weight(1f)
                                            .clickable(
                                                interactionSource = remember { MutableInteractionSource() },
                                                indication = null
                                            ) {
                                                lastStatus = currentDevice.workState.value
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
                                        if (pickerVisible) {
                                            CookMultiPicker(
                                                pickerKVState2,
                                                timeOptions!!.toMutableList(),
                                                onSelected = {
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
                                                // Shows remainTimeState in minutes while the picker
                                                // is hidden.
                                                Text(
                                                    text = "${currentDevice.remainTimeState.value}分钟",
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
                    // The action row has the lock button, then the sub button and the start
                    // button, which share the width in a 1 : 1.6 ratio.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(24.dp)
                    ) {
                        Box(
                            modifier = Modifier
                                .size(48.dp)
                                .background(RustColors.toComposeColor(JIColor.BlackBack3()), RoundedCornerShape(12.dp))
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null
                                ) {
                                    // Taps do nothing while lockEnabled is false, which the when
                                    // block sets for ended and idle states. Otherwise a
                                    // ChildLockClick is built from the current states and invoked.
                                    if (lockEnabled) {
                                        ChildLockClick(statusEnum, coroutineScope, isLocked, context, lockEnabledS, model, this@CookDetailActivity)()
                                    }
                                },
                            contentAlignment = Alignment.Center
                        ) {
                            // The icon shakes while isShaking is true and is drawn at half opacity
                            // when the lock is disabled.
                            Image(
                                painter = painterResource(lockIcon),
                                contentDescription = "Button Image",
                                modifier = Modifier
                                    .size(24.dp)
                                    .shakeEffect(isShaking)
                                    .graphicsLayer(alpha = if (!lockEnabled) 0.5f else 1.0f)
                            )
                        }
                        Spacer(Modifier.width(10.dp))
                        // The decision uses the device's real workState. For example, a device
                        // that has ended but is shown locally as EDITING still opens the reserve
                        // popup instead of running ModeRestore.
                        MainButton(
                            modifier = Modifier.weight(1f),
                            name = sub2Text,
                            color = subButtonColor,
                            textColor = subTextColor,
                            onClick = {
                                if (currentDevice.workState.value == DeviceStatus.OFFLINE || currentDevice.workState.value == DeviceStatus.ENDED) {
                                    showReservePopup = true
                                } else ModeRestore(currentDevice, context, preTempPickerKV, pickerKVState1S, preTimePickerKV, pickerKVState2S, selectedModeIndex, lastStatusS,
                                    statusIntS, expandable, selectedDayS, selectedHourS, selectedMinuteS, showReservePopupS, isShowComfirmStart)()
                            }
                        )
                        Spacer(Modifier.width(10.dp))
                        // Wider start button whose border uses the same colour as its fill, so the
                        // border only shows when the fill is light, as in the reservation state.
                        MainButton(
                            modifier = Modifier.weight(1.6f),
                            name = startText,
                            color = startButtonColor,
                            textColor = startTextColor,
                            borderColor = startButtonColor,
                            onClick = {
                                if (lockState.value) {
                                    // A locked device only gets a 100 ms vibration and the shake.
                                    // CookDetailClickHandler is not built, so nothing is sent.
                                    vibrator.vibrate(100)
                                    isShaking = true
                                } else CookDetailClickHandler(isLocked, context, vibrator, currentDevice, coroutineScope, selectedModeIndex, isShakingS, statusIntS, model,
                                    stage1TempS, stage1TimeS, pickerKVState1S, pickerKVState2S, stage2TempS, stage2TimeS, lastStatusS, expandable,
                                    this@CookDetailActivity, statusEnum, currentModeS)()
                            }
                        )
                    }
                }
            }

            // The drop-down menu sits at the top end, offset 36 dp and 80 dp, and is shown while
            // showMenu is true.
            RallatoMenu(
                visible = showMenu,
                offsetX = 36.dp,
                offsetY = 80.dp,
                modifier = Modifier.align(Alignment.TopEnd)
            ) {
                // A MenuItemClickAction is built for each row on every recomposition. Its index is
                // what tells the rows apart.
                menuItems.forEachIndexed { index, item ->
                    Row(
                        modifier = Modifier
                            .clickable(onClick = MenuItemClickAction(index, coroutineScope, context, this@CookDetailActivity, currentDevice,
                                selectedMenuIndexS, showMenuS, model, isNeedOpenDevice))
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

            // Selections made in this popup update the pickers but do not bump pickerChanged. They
            // reach the stats only when a later inline selection restarts the effect.
            PopUpBack(showSettingPopup, { showSettingPopup = false }) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(24.dp)
                ) {
                    CookMultiPicker(
                        pickerKVState1,
                        tempOptions!!.toMutableList(),
                        onSelected = { pickerKVState1 = it },
                        unit = Constans.TEMP_UNIT
                    )
                    CookMultiPicker(
                        pickerKVState2,
                        timeOptions!!.toMutableList(),
                        onSelected = { pickerKVState2 = it },
                        unit = "分钟"
                    )
                }
            }

            // Dismissing through PopUpBack only hides the popup. The reserve action itself is
            // built by ProgramContentLambda inside it.
            PopUpBack(showReservePopup, { showReservePopup = false }) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(24.dp)
                ) {
                    // Hour and minute are printed as plain integers, so 9 and 5 show as "9:5".
                    Text(text = "$selectedDay $selectedHour:$selectedMinute", fontSize = 18.sp)
                    ProgramContentLambda(model, currentModeS, pickerKVState2S, currentDevice, selectedHourS, selectedMinuteS, selectedDayS, isTipsShow,
                        showReservePopupS, coroutineScope, statusIntS, statusEnum, this@CookDetailActivity, expandable)()
                }
            }

            // The confirm popup is opened through isShowComfirmStart, which ModeRestore also
            // receives.
            PopUpBack(isShowComfirmStart.value, { isShowComfirmStart.value = false }) {
                Column {
                    // The state arguments after isLight follow bindComposeState's parameter order.
                    // expandable is passed twice: once typed, and once through any() in the
                    // expandable slot.
                    StartConfirmContent(currentDevice, statusEnum, isShowComfirmStart, coroutineScope, model, statusIntS, expandable, isLight,
                        stage1TempS.any(), stage1TempOptionsS.any(), tempOptionsS.any(), pickerKVState1S.any(), stage1TimeS.any(), stage1TimeOptionsS.any(),
                        timeOptionsS.any(), pickerKVState2S.any(), expandable.any(), stage2TempS.any(), stage2TempOptionsS.any(), stage2TimeS.any(),
                        stage2TimeOptionsS.any(), currentModeS, defaultTempValue.any(), defaultTempText.any(), defaultTimeValue.any(), defaultTimeText.any())()
                }
            }
        }

        // An always-enabled back handler, so the system back gesture closes the activity, the same
        // as the title-bar arrow.
        BackHandler(true) {
            finish()
        }
    }

    // Reads the intent, sets the window flags and the orientation, then sets the content. All of
    // this must come before setContent, because the first composition reads deviceId, status and
    // recipeId.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // toString on a missing extra yields the text "null", which is why the check below
        // compares against that string as well as the empty string.
        deviceId = intent.getStringExtra("deviceId").toString()
        // A missing, empty or "null" deviceId falls back to the home device. For example, no extra
        // at all becomes "null" and is replaced.
        if (deviceId.isEmpty() || deviceId == "null") {
            deviceId = AppHelper.deviceList[AppHelper.currentHomeIndex].deviceId
        }
        status = intent.getIntExtra("status", 0)
        recipeId = intent.getStringExtra("recipeId") ?: ""
        LogHelper.loge("status = $status")

        // Lets the content lay out under the status bar. That is why ProgramContent adds a spacer
        // of the status-bar height above the title bar.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        // Ors in the light-status-bar flag, which asks for dark status-bar icons, without dropping
        // the two layout flags set just before.
        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        // The layout uses fixed heights tuned for portrait, so the screen is held in portrait.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContent {
            ProgramContent()
        }
    }

    companion object {
        // One-line accessors over the screen's state holders, as the screen's actions call them.
        @JvmStatic fun <T> setIntCount(state: MutableState<T>, value: T) { state.value = value }
        @JvmStatic fun <T> setBooleanSync(state: MutableState<T>, value: T) { state.value = value }
        @JvmStatic fun <T> setBooleanBusy(state: MutableState<T>, value: T) { state.value = value }
        @JvmStatic fun <T> setBooleanHidden(state: MutableState<T>, value: T) { state.value = value }
        @JvmStatic fun <T> setBooleanMarked(state: MutableState<T>, value: T) { state.value = value }
        @JvmStatic fun <T> setBooleanPinned(state: MutableState<T>, value: T) { state.value = value }
        @JvmStatic fun <T> setBooleanFavorite(state: MutableState<T>, value: T) { state.value = value }
        @JvmStatic fun <T> setBooleanCollapsed(state: MutableState<T>, value: T) { state.value = value }
        @JvmStatic fun <T> setModelDetail(state: MutableState<T>, value: T) { state.value = value }
        @JvmStatic fun <T> setPickerKvItem(state: MutableState<T>, value: T) { state.value = value }
        @JvmStatic fun <T> setPickerKvValue(state: MutableState<T>, value: T) { state.value = value }
        @JvmStatic fun <T> setPickerKvSelection(state: MutableState<T>, value: T) { state.value = value }
        @JvmStatic fun <T> setPickerKvLabel(state: MutableState<T>, value: T) { state.value = value }
        @JvmStatic fun <T> setListContents(state: MutableState<T>, value: T) { state.value = value }
        @JvmStatic fun <T> setListResults(state: MutableState<T>, value: T) { state.value = value }
        @JvmStatic fun <T> setTempText(state: MutableState<T>, value: T) { state.value = value }
        @JvmStatic fun <T> setStepValue(state: MutableState<T>, value: T) { state.value = value }
        @JvmStatic fun <T> setSecondTempValue(state: MutableState<T>, value: T) { state.value = value }
        @JvmStatic fun <T> setStringTaskName(state: MutableState<T>, value: T) { state.value = value }
        @JvmStatic fun <T> applyTempValue(state: MutableState<T>, value: T) { state.value = value }
        /**
         * Casting getters. Each one throws if the holder's value is not a non-null value of the
         * named type, for example a String where an Int is expected.
         */
        @JvmStatic fun getIntCount(state: MutableState<*>) = state.value as Int
        @JvmStatic fun getStepValue(state: MutableState<*>) = state.value as Int
        @JvmStatic fun getSecondTempValue(state: MutableState<*>) = state.value as Int
        @JvmStatic fun getBooleanShown(state: MutableState<*>) = state.value as Boolean
        @JvmStatic fun isBooleanHidden(state: MutableState<*>) = state.value as Boolean
        @JvmStatic fun isExpandable(state: MutableState<*>) = state.value as Boolean
        @JvmStatic fun isFavoriteFlag(state: MutableState<*>) = state.value as Boolean
        @JvmStatic fun getTempText(state: MutableState<*>) = state.value as String
        @JvmStatic fun getStringSubtitle(state: MutableState<*>) = state.value as String
        @JvmStatic fun getStringDescription(state: MutableState<*>) = state.value as String
        @JvmStatic fun getStringNote(state: MutableState<*>) = state.value as String
        @JvmStatic fun getStringRecordName(state: MutableState<*>) = state.value as String
        @JvmStatic fun getModelDetail(state: MutableState<*>) = state.value as DeviceStatus
        @JvmStatic fun getCurrentMode(state: MutableState<*>) = state.value as DeviceModeClone
        @JvmStatic fun getStepEvery_T(state: MutableState<*>) = state.value as PickerKV
        /**
         * Accepts a holder of either PickerKV or PickerKV? through the out projection, and throws
         * NullPointerException when the value is null.
         */
        @JvmStatic fun getPickerKvValue(state: MutableState<out PickerKV?>) = state.value!!
        @JvmStatic fun getPickerKvItem(state: MutableState<out PickerKV?>) = state.value!!
        @JvmStatic fun getPickerKvSelection(state: MutableState<out PickerKV?>) = state.value!!
        @JvmStatic fun getPickerKvLabel(state: MutableState<out PickerKV?>) = state.value!!
        /**
         * Generic pass-throughs with no cast. The result type is whatever T the caller's holder
         * carries.
         */
        @JvmStatic fun <T> getListChoices(state: MutableState<T>) = state.value
        @JvmStatic fun <T> getListTags(state: MutableState<T>) = state.value
        @JvmStatic fun <T> getListRecords(state: MutableState<T>) = state.value
        @JvmStatic fun <T> getListTasks(state: MutableState<T>) = state.value
        /**
         * Casts both holders to MutableState<PickerKV>, unchecked, and forwards them. A holder
         * with another value type fails only when handleSubmitParam reads its value.
         */
        @Suppress("UNCHECKED_CAST")
        @JvmStatic fun openPath(modeIndex: Ref.ObjectRef<MutableState<Int>>, tempPicker: MutableState<*>, timePicker: MutableState<*>, code: String) =
            handleSubmitParam(modeIndex, tempPicker as MutableState<PickerKV>, timePicker as MutableState<PickerKV>, code)
        /**
         * Parameters run in exactly the order of initData's and are cast one by one. For example,
         * the fourth state becomes the selected temperature PickerKV, and the fourteenth becomes
         * the current mode.
         */
        @Suppress("UNCHECKED_CAST")
        @JvmStatic fun bindComposeState(isLight: Ref.BooleanRef, currentDevice: DeviceAppVO, fristStageTemp: MutableState<*>, firstStageTempPickerData: MutableState<*>,
                                        currentTempPickerData: MutableState<*>, selectedTempPickerKV: MutableState<*>, fristStageTime: MutableState<*>,
                                        firstStageTimePickerData: MutableState<*>, currentTimePickerData: MutableState<*>, selectedTimePickerKV: MutableState<*>,
                                        expandable: MutableState<*>, secondStageTemp: MutableState<*>, secondStageTempPickerData: MutableState<*>,
                                        secondStageTime: MutableState<*>, secondStageTimePickerData: MutableState<*>, currentMode: MutableState<*>,
                                        defaultTempValue: MutableState<*>, showTempLable: MutableState<*>, defaultTimeValue: MutableState<*>, showTimeLable: MutableState<*>) =
            initData(isLight, currentDevice, fristStageTemp as MutableState<String>, firstStageTempPickerData as MutableState<List<Any>>,
                currentTempPickerData as MutableState<List<Any>>, selectedTempPickerKV as MutableState<PickerKV>, fristStageTime as MutableState<String>,
                firstStageTimePickerData as MutableState<List<Any>>, currentTimePickerData as MutableState<List<Any>>, selectedTimePickerKV as MutableState<PickerKV>,
                expandable as MutableState<Boolean>, secondStageTemp as MutableState<String>, secondStageTempPickerData as MutableState<List<Any>>,
                secondStageTime as MutableState<String>, secondStageTimePickerData as MutableState<List<Any>>, currentMode as MutableState<DeviceModeClone>,
                defaultTempValue as MutableState<Int>, showTempLable as MutableState<String>, defaultTimeValue as MutableState<Int>, showTimeLable as MutableState<String>)

        /**
         * Declared on MutableState<Any?>. Because MutableState is invariant, a
         * MutableState<PickerKV> or MutableState<Int> cannot be passed without first being cast to
         * this type.
         */
        @JvmStatic fun getTimeValue(state: MutableState<Any?>) = state.value as Int
        @JvmStatic fun getTempValue(state: MutableState<Any?>) = state.value as Int
        @JvmStatic fun getTempPicker(state: MutableState<Any?>) = state.value as PickerKV
        @JvmStatic fun getTimePicker(state: MutableState<Any?>) = state.value as PickerKV
        @JvmStatic fun getSecondTempPicker(state: MutableState<Any?>) = state.value as PickerKV
        @JvmStatic fun getSecondTimePicker(state: MutableState<Any?>) = state.value as PickerKV
        /**
         * Store a PickerKV into a holder typed Any?. Any reader that later casts that holder to
         * another type will fail.
         */
        @JvmStatic fun setTempPicker(state: MutableState<Any?>, kv: PickerKV) { state.value = kv }
        @JvmStatic fun setTimePicker(state: MutableState<Any?>, kv: PickerKV) { state.value = kv }
        @JvmStatic fun setSecondTempPicker(state: MutableState<Any?>, kv: PickerKV) { state.value = kv }
        @JvmStatic fun setSecondTimePicker(state: MutableState<Any?>, kv: PickerKV) { state.value = kv }

        // Typed getters and setters over the screen's Compose state holders,
        // plus pass-through accessors to members declared elsewhere in this class.

        @JvmStatic
        fun setSixthNumber(state: MutableState<Int>, value: Int) {
            state.value = value
        }

        /**
         * The access* methods only forward to the matching plain accessor, so both names behave
         * identically and changing one changes the other.
         */
        @JvmStatic
        fun accessGetTimeValue(state: MutableState<Any?>): Int {
            return getTimeValue(state)
        }

        @JvmStatic
        fun setFirstFlag(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }

        /**
         * Replaces the whole list value, so Compose sees a change even when the new list has the
         * same contents.
         */
        @JvmStatic
        fun setFirstList(state: MutableState<List<*>>, list: List<*>) {
            state.value = list
        }

        @JvmStatic
        fun accessGetTempPicker(state: MutableState<Any?>): PickerKV {
            return getTempPicker(state)
        }

        @JvmStatic
        fun isSecondFlag(state: MutableState<Boolean>): Boolean {
            return state.value
        }

        @JvmStatic
        fun getSecondList(state: MutableState<List<*>>): List<*> {
            return state.value
        }

        @JvmStatic
        fun accessSetTempPicker(state: MutableState<Any?>, kv: PickerKV) {
            setTempPicker(state, kv)
        }

        @JvmStatic
        fun isThirdFlag(state: MutableState<Boolean>): Boolean {
            return state.value
        }

        @JvmStatic
        fun setSecondList(state: MutableState<List<*>>, list: List<*>) {
            state.value = list
        }

        @JvmStatic
        fun accessGetTempValue(state: MutableState<Any?>): Int {
            return getTempValue(state)
        }

        @JvmStatic
        fun setThirdFlag(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }

        @JvmStatic
        fun getSixthText(state: MutableState<String>): String {
            return state.value
        }

        @JvmStatic
        fun accessGetTimePicker(state: MutableState<Any?>): PickerKV {
            return getTimePicker(state)
        }

        @JvmStatic
        fun isFourthFlag(state: MutableState<Boolean>): Boolean {
            return state.value
        }

        @JvmStatic
        fun setSixthText(state: MutableState<String>, text: String) {
            state.value = text
        }

        @JvmStatic
        fun accessSetTimePicker(state: MutableState<Any?>, kv: PickerKV) {
            setTimePicker(state, kv)
        }

        @JvmStatic
        fun setFourthFlag(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }

        @JvmStatic
        fun getThirdList(state: MutableState<List<*>>): List<*> {
            return state.value
        }

        @JvmStatic
        fun accessGetSecondTempPicker(state: MutableState<Any?>): PickerKV {
            return getSecondTempPicker(state)
        }

        @JvmStatic
        fun isFifthFlag(state: MutableState<Boolean>): Boolean {
            return state.value
        }

        @JvmStatic
        fun setThirdList(state: MutableState<List<*>>, list: List<*>) {
            state.value = list
        }

        @JvmStatic
        fun accessSetSecondTempPicker(state: MutableState<Any?>, kv: PickerKV) {
            setSecondTempPicker(state, kv)
        }

        @JvmStatic
        fun setFifthFlag(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }

        @JvmStatic
        fun getSeventhText(state: MutableState<String>): String {
            return state.value
        }

        @JvmStatic
        fun accessGetSecondTimePicker(state: MutableState<Any?>): PickerKV {
            return getSecondTimePicker(state)
        }

        @JvmStatic
        fun isSixthFlag(state: MutableState<Boolean>): Boolean {
            return state.value
        }

        @JvmStatic
        fun setSeventhText(state: MutableState<String>, text: String) {
            state.value = text
        }

        @JvmStatic
        fun accessSetSecondTimePicker(state: MutableState<Any?>, kv: PickerKV) {
            setSecondTimePicker(state, kv)
        }

        @JvmStatic
        fun setSixthFlag(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }

        @JvmStatic
        fun getFourthList(state: MutableState<List<*>>): List<*> {
            return state.value
        }

        @JvmStatic
        fun accessSetSixthNumber(state: MutableState<Int>, value: Int) {
            setSixthNumber(state, value)
        }

        /**
         * Returns the raw float of a Dp state. For example, extraHeight at 40.dp gives 40f.
         */
        @JvmStatic
        fun getDimensionValue(state: State<Dp>): Float {
            return state.value.value
        }

        @JvmStatic
        fun setFourthList(state: MutableState<List<*>>, list: List<*>) {
            state.value = list
        }

        @JvmStatic
        fun accessSetFirstList(state: MutableState<List<*>>, list: List<*>) {
            setFirstList(state, list)
        }

        @JvmStatic
        fun isSeventhFlag(state: MutableState<Boolean>): Boolean {
            return state.value
        }

        @JvmStatic
        fun getEighthText(state: MutableState<String>): String {
            return state.value
        }

        @JvmStatic
        fun accessSetSecondList(state: MutableState<List<*>>, list: List<*>) {
            setSecondList(state, list)
        }

        @JvmStatic
        fun setSeventhFlag(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }

        @JvmStatic
        fun setEighthText(state: MutableState<String>, text: String) {
            state.value = text
        }

        @JvmStatic
        fun accessGetSixthText(state: MutableState<String>): String {
            return getSixthText(state)
        }

        @JvmStatic
        fun isEighthFlag(state: MutableState<Boolean>): Boolean {
            return state.value
        }

        /**
         * The DeviceStatus getters and setters below operate on typed holders such as statusEnum's
         * element, and need no cast.
         */
        @JvmStatic
        fun getDeviceStatus(state: MutableState<DeviceStatus>): DeviceStatus {
            return state.value
        }

        @JvmStatic
        fun accessSetSixthText(state: MutableState<String>, text: String) {
            setSixthText(state, text)
        }

        @JvmStatic
        fun setEighthFlag(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }

        @JvmStatic
        fun getFifthList(state: MutableState<List<*>>): List<*> {
            return state.value
        }

        @JvmStatic
        fun accessGetThirdList(state: MutableState<List<*>>): List<*> {
            return getThirdList(state)
        }

        @JvmStatic
        fun isNinthFlag(state: MutableState<Boolean>): Boolean {
            return state.value
        }

        @JvmStatic
        fun setFifthList(state: MutableState<List<*>>, list: List<*>) {
            state.value = list
        }

        @JvmStatic
        fun accessGetSeventhText(state: MutableState<String>): String {
            return getSeventhText(state)
        }

        @JvmStatic
        fun setNinthFlag(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }

        @JvmStatic
        fun getNinthText(state: MutableState<String>): String {
            return state.value
        }

        @JvmStatic
        fun accessSetSeventhText(state: MutableState<String>, text: String) {
            setSeventhText(state, text)
        }

        @JvmStatic
        fun setFirstNumber(state: MutableState<Int>, value: Int) {
            state.value = value
        }

        @JvmStatic
        fun setNinthText(state: MutableState<String>, text: String) {
            state.value = text
        }

        @JvmStatic
        fun accessGetFourthList(state: MutableState<List<*>>): List<*> {
            return getFourthList(state)
        }

        @JvmStatic
        fun getFirstText(state: MutableState<String>): String {
            return state.value
        }

        @JvmStatic
        fun getSixthList(state: MutableState<List<*>>): List<*> {
            return state.value
        }

        @JvmStatic
        fun accessGetEighthText(state: MutableState<String>): String {
            return getEighthText(state)
        }

        @JvmStatic
        fun setFirstText(state: MutableState<String>, text: String) {
            state.value = text
        }

        @JvmStatic
        fun setSixthList(state: MutableState<List<*>>, list: List<*>) {
            state.value = list
        }

        @JvmStatic
        fun accessSetEighthText(state: MutableState<String>, text: String) {
            setEighthText(state, text)
        }

        @JvmStatic
        fun getSecondText(state: MutableState<String>): String {
            return state.value
        }

        @JvmStatic
        fun setDeviceStatus(state: MutableState<DeviceStatus>, status: DeviceStatus) {
            state.value = status
        }

        @JvmStatic
        fun accessGetDeviceStatus(state: MutableState<DeviceStatus>): DeviceStatus {
            return getDeviceStatus(state)
        }

        @JvmStatic
        fun setSecondText(state: MutableState<String>, text: String) {
            state.value = text
        }

        @JvmStatic
        fun isEleventhFlag(state: MutableState<Boolean>): Boolean {
            return state.value
        }

        @JvmStatic
        fun accessGetFifthList(state: MutableState<List<*>>): List<*> {
            return getFifthList(state)
        }

        /**
         * Returns the current mode object as stored. initData reads its stat lists from the same
         * holder.
         */
        @JvmStatic
        fun getDeviceModeClone(state: MutableState<DeviceModeClone>): DeviceModeClone {
            return state.value
        }

        @JvmStatic
        fun setEleventhFlag(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }

        @JvmStatic
        fun accessGetNinthText(state: MutableState<String>): String {
            return getNinthText(state)
        }

        @JvmStatic
        fun getSecondNumber(state: MutableState<Int>): Int {
            return state.value
        }

        @JvmStatic
        fun isTwelfthFlag(state: MutableState<Boolean>): Boolean {
            return state.value
        }

        @JvmStatic
        fun accessSetNinthText(state: MutableState<String>, text: String) {
            setNinthText(state, text)
        }

        @JvmStatic
        fun setSecondNumber(state: MutableState<Int>, value: Int) {
            state.value = value
        }

        @JvmStatic
        fun setTwelfthFlag(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }

        @JvmStatic
        fun accessGetSixthList(state: MutableState<List<*>>): List<*> {
            return getSixthList(state)
        }

        @JvmStatic
        fun isTenthFlag(state: MutableState<Boolean>): Boolean {
            return state.value
        }

        @JvmStatic
        fun setTenthText(state: MutableState<String>, text: String) {
            state.value = text
        }

        @JvmStatic
        fun accessSetDeviceStatus(state: MutableState<DeviceStatus>, status: DeviceStatus) {
            setDeviceStatus(state, status)
        }

        @JvmStatic
        fun setTenthFlag(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }

        @JvmStatic
        fun isThirteenthFlag(state: MutableState<Boolean>): Boolean {
            return state.value
        }

        @JvmStatic
        fun accessSetEleventhFlag(state: MutableState<Boolean>, value: Boolean) {
            setEleventhFlag(state, value)
        }

        @JvmStatic
        fun getThirdText(state: MutableState<String>): String {
            return state.value
        }

        /**
         * Goes through openPath, so it has the same effect as a picker-change run: the code string
         * picks which picker value is written.
         */
        @JvmStatic
        fun accessApplyParamToModes(ref: Ref.ObjectRef<MutableState<Int>>, state: MutableState<Any?>, otherState: MutableState<Any?>, text: String) {
            openPath(ref, state, otherState, text)
        }

        @JvmStatic
        fun accessSetTwelfthFlag(state: MutableState<Boolean>, value: Boolean) {
            setTwelfthFlag(state, value)
        }

        @JvmStatic
        fun setThirdText(state: MutableState<String>, text: String) {
            state.value = text
        }

        /**
         * The 18 states are positional. state1 to state4 are stage-one temperature text, its list,
         * the picker options and the selected PickerKV. state5 to state8 are the time equivalents.
         * state9 is expandable, state10 to state13 are stage two, state14 is the mode, and state15
         * to state18 are the defaults.
         */
        @JvmStatic
        fun accessInitData(
            holder: Ref.BooleanRef,
            app: DeviceAppVO,
            state1: MutableState<Any?>,
            state2: MutableState<Any?>,
            state3: MutableState<Any?>,
            state4: MutableState<Any?>,
            state5: MutableState<Any?>,
            state6: MutableState<Any?>,
            state7: MutableState<Any?>,
            state8: MutableState<Any?>,
            state9: MutableState<Any?>,
            state10: MutableState<Any?>,
            state11: MutableState<Any?>,
            state12: MutableState<Any?>,
            state13: MutableState<Any?>,
            state14: MutableState<Any?>,
            state15: MutableState<Any?>,
            state16: MutableState<Any?>,
            state17: MutableState<Any?>,
            state18: MutableState<Any?>
        ) {
            // A direct forward with the same order. The casts in bindComposeState are where a
            // mismatched holder would fail.
            bindComposeState(
                holder, app, state1, state2, state3, state4, state5, state6, state7, state8, state9, state10,
                state11, state12, state13, state14, state15, state16, state17, state18
            )
        }

        @JvmStatic
        fun accessSetTenthText(state: MutableState<String>, text: String) {
            setTenthText(state, text)
        }

        @JvmStatic
        fun getThirdNumber(state: MutableState<Int>): Int {
            return state.value
        }

        @JvmStatic
        fun accessSetFirstFlag(state: MutableState<Boolean>, value: Boolean) {
            setFirstFlag(state, value)
        }

        @JvmStatic
        fun setThirdNumber(state: MutableState<Int>, value: Int) {
            state.value = value
        }

        @JvmStatic
        fun accessIsThirdFlag(state: MutableState<Boolean>): Boolean {
            return isThirdFlag(state)
        }

        @JvmStatic
        fun getFourthNumber(state: MutableState<Int>): Int {
            return state.value
        }

        @JvmStatic
        fun accessSetThirdFlag(state: MutableState<Boolean>, value: Boolean) {
            setThirdFlag(state, value)
        }

        @JvmStatic
        fun setFourthNumber(state: MutableState<Int>, value: Int) {
            state.value = value
        }

        @JvmStatic
        fun accessIsFourthFlag(state: MutableState<Boolean>): Boolean {
            return isFourthFlag(state)
        }

        @JvmStatic
        fun getFourthText(state: MutableState<String>): String {
            return state.value
        }

        @JvmStatic
        fun accessSetFourthFlag(state: MutableState<Boolean>, value: Boolean) {
            setFourthFlag(state, value)
        }

        @JvmStatic
        fun setFourthText(state: MutableState<String>, text: String) {
            state.value = text
        }

        @JvmStatic
        fun accessIsFifthFlag(state: MutableState<Boolean>): Boolean {
            return isFifthFlag(state)
        }

        @JvmStatic
        fun getFifthText(state: MutableState<String>): String {
            return state.value
        }

        @JvmStatic
        fun accessSetSixthFlag(state: MutableState<Boolean>, value: Boolean) {
            setSixthFlag(state, value)
        }

        @JvmStatic
        fun setFifthText(state: MutableState<String>, text: String) {
            state.value = text
        }

        @JvmStatic
        fun accessIsSeventhFlag(state: MutableState<Boolean>): Boolean {
            return isSeventhFlag(state)
        }

        @JvmStatic
        fun getFifthNumber(state: MutableState<Int>): Int {
            return state.value
        }

        @JvmStatic
        fun accessSetSeventhFlag(state: MutableState<Boolean>, value: Boolean) {
            setSeventhFlag(state, value)
        }

        @JvmStatic
        fun setFifthNumber(state: MutableState<Int>, value: Int) {
            state.value = value
        }

        @JvmStatic
        fun accessSetEighthFlag(state: MutableState<Boolean>, value: Boolean) {
            setEighthFlag(state, value)
        }

        // Writes the selected picker value into every stat whose code matches.
        @JvmStatic
        fun handleSubmitParam(
            modeIndexRef: Ref.ObjectRef<MutableState<Int>>,
            currentTempPickerRef: MutableState<PickerKV>,
            currentTimePickerRef: MutableState<PickerKV>,
            code: String
        ) {
            // A non-empty deviceModeVOList, set only by initData's recipe path, means recipe mode.
            // The stats of the mode at the selected index are written there. Otherwise
            // userCookModeStatsList is used.
            if (AppHelper.deviceModeVOList.isNotEmpty()) {
                // Every stat with a matching code is written, so duplicate codes all receive the
                // same value. An index at or beyond the list size throws.
                AppHelper.deviceModeVOList[modeIndexRef.element.value].deviceModeStatsVOList.forEach {
                    if (it.code == code) {
                        // Only the exact code "runTemperature" selects the temperature picker. Any
                        // other code takes the time picker. For example, "runTime" with a time
                        // selection of 30 stores 30L.
                        val value = (if (code == "runTemperature") currentTempPickerRef.value else currentTimePickerRef.value).value
                        it.value = value.toLong()
                        LogHelper.loge("handleSubmitParam multiLevel ------- it.value  = ${it.value}")
                    }
                }
            } else {
                // Both branches do the same writes to userCookModeStatsList. Cooking mode already
                // decided which stat list initData placed there.
                if (AppHelper.cookingMode) {
                    AppHelper.userCookModeStatsList.forEach {
                        if (it.code == code) {
                            val value = (if (code == "runTemperature") currentTempPickerRef.value else currentTimePickerRef.value).value
                            it.value = value.toLong()
                        }
                    }
                } else {
                    AppHelper.userCookModeStatsList.forEach {
                        if (it.code == code) {
                            val value = (if (code == "runTemperature") currentTempPickerRef.value else currentTimePickerRef.value).value
                            it.value = value.toLong()
                        }
                    }
                }
                // Logs every entry's value and code after the update, including entries that were
                // not changed.
                AppHelper.userCookModeStatsList.forEach {
                    LogHelper.loge("handleSubmitParam  -------  it = ${it.value}  ${it.code}")
                }
            }
        }

        // Fills the picker states from the device's current recipe, or from the current mode's defaults when the recipe has no modes.
        @JvmStatic
        fun initData(
            isOpenRef: Ref.BooleanRef,
            device: DeviceAppVO,
            currentTempValueRef: MutableState<String>,
            currentTempListSelectionRef: MutableState<List<Any>>,
            currentTempPickerDataRef: MutableState<List<Any>>,
            currentTempPickerRef: MutableState<PickerKV>,
            currentTimeValueRef: MutableState<String>,
            currentTimeListSelectionRef: MutableState<List<Any>>,
            currentTimePickerDataRef: MutableState<List<Any>>,
            currentTimePickerRef: MutableState<PickerKV>,
            isExpandRef: MutableState<Boolean>,
            secondStageTempRef: MutableState<String>,
            secondTempDataRef: MutableState<List<Any>>,
            secondStageTimeRef: MutableState<String>,
            secondTimeDataRef: MutableState<List<Any>>,
            currentModeRef: MutableState<DeviceModeClone>,
            defaultTempValueRef: MutableState<Int>,
            defaultTempTextRef: MutableState<String>,
            defaultTimeValueRef: MutableState<Int>,
            defaultTimeTextRef: MutableState<String>
        ) {
            // The light flag here comes from labelState, not from the lightStatus that
            // ProgramContent reads when drawing the light button.
            isOpenRef.element = device.labelState.value == "open"
            // Both shared lists are cleared first, so after this method at most one of them is
            // non-empty. handleSubmitParam relies on that to pick its branch.
            AppHelper.deviceModeVOList = emptyList()
            AppHelper.userCookModeStatsList = emptyList()

            LogHelper.loge(" initdata ------ currentDevice.currentRecipe.deviceModeVOList = ${device.currentRecipe.value.deviceModeVOList}")
            // A recipe with modes fills the pickers from its first mode. Otherwise the pickers
            // come from the current mode's default stat values.
            if (device.currentRecipe.value.deviceModeVOList.isNotEmpty()) {
                //第一阶段数据
                val ovenTemp = DeviceAppVO.getOvenPickerKV(device.currentRecipe.value.deviceModeVOList.first(), "runTemperature")
                // The text form of the reading, for example "180". A missing entry would give the
                // text "null", but the !! on its range below throws first.
                currentTempValueRef.value = "${ovenTemp?.value}"
                // The first mode needs a runTemperature entry with lower limit, upper limit and
                // step all present. Each Optional.get throws NoSuchElementException when empty.
                val tempTemps = DeviceAppVO.generateArrayWithStep(
                    ovenTemp?.lowerLimitOfRange!!.get().toInt(),
                    ovenTemp?.upperLimitOfRange!!.get().toInt(),
                    ovenTemp?.stepSize!!.get().toInt()
                )
                // The same list object goes into both the selection holder and the picker-options
                // holder.
                currentTempListSelectionRef.value = tempTemps
                currentTempPickerDataRef.value = currentTempListSelectionRef.value
                // Built from the reading's text and its Long value, so a non-numeric text such as
                // "null" would throw NumberFormatException here.
                currentTempPickerRef.value = PickerKVFactory
                    .createPickerKV(currentTempValueRef.value, currentTempValueRef.value.toLong(), Optional.empty())

                // The time side follows the same steps and preconditions as the temperature side,
                // using the first mode's runTime entry.
                val ovenTime = DeviceAppVO.getOvenPickerKV(device.currentRecipe.value.deviceModeVOList.first(), "runTime")
                LogHelper.loge(" initdata ------ currentDevice.currentRecipe.deviceModeVOList.first() = ${device.currentRecipe.value.deviceModeVOList.first()}")
                currentTimeValueRef.value = "${ovenTime?.value}"
                currentTimeListSelectionRef.value = DeviceAppVO.generateArrayWithStep(
                    ovenTime?.lowerLimitOfRange!!.get().toInt(),
                    ovenTime?.upperLimitOfRange!!.get().toInt(),
                    ovenTime?.stepSize!!.get().toInt()
                )
                currentTimePickerDataRef.value = currentTimeListSelectionRef.value
                currentTimePickerRef.value = PickerKVFactory
                    .createPickerKV(currentTimeValueRef.value, currentTimeValueRef.value.toLong(), Optional.empty())
                // A fixed range cannot be expanded. For example, limits 30 and 30 give false, and
                // 10 and 120 give true.
                isExpandRef.value = ovenTime?.lowerLimitOfRange!!.get().toInt() != ovenTime?.upperLimitOfRange!!.get().toInt()
                LogHelper.loge("init currentTempPickerData ------ ${currentTempPickerDataRef.value}")

                LogHelper.loge("init --------- currentRecipe = ${device.currentRecipe}")

                //第二阶段
                if (device.currentRecipe.value.deviceModeVOList.size > 1) {
                    // Only modes 0 and 1 are read, and a recipe with three or more modes still
                    // shows two stages. Stage two's picker selections are not set, only its texts
                    // and lists.
                    val secondTemp = DeviceAppVO.getOvenPickerKV(device.currentRecipe.value.deviceModeVOList[1], "runTemperature")
                    secondStageTempRef.value = "${secondTemp?.value}"
                    secondTempDataRef.value = DeviceAppVO.generateArrayWithStep(secondTemp!!.lowerLimitOfRange.get().toInt(), secondTemp.upperLimitOfRange.get().toInt(), secondTemp.stepSize.get().toInt())

                    val secondTime = DeviceAppVO.getOvenPickerKV(device.currentRecipe.value.deviceModeVOList[1], "runTime")
                    secondStageTimeRef.value = "${secondTime?.value}"
                    secondTimeDataRef.value = DeviceAppVO.generateArrayWithStep(secondTime!!.lowerLimitOfRange.get().toInt(), secondTime.upperLimitOfRange.get().toInt(), secondTime.stepSize.get().toInt())
                    // A multi-stage recipe always turns expandable off, whatever the first stage's
                    // time range. Afterwards the recipe's mode list is stored into
                    // AppHelper.deviceModeVOList for handleSubmitParam.
                    isExpandRef.value = false
                    LogHelper.loge("init secondStageTemp = ${secondStageTempRef.value}")
                    LogHelper.loge("init secondStageTime = ${secondStageTimeRef.value}")
                }
                //储存数据
                AppHelper.deviceModeVOList = device.currentRecipe.value.deviceModeVOList
            } else {
                // Cooking mode reads userDeviceModeStatsList and other modes read
                // deviceModeStatsVOList. Only the first entry with each code is used.
                LogHelper.loge("init    currentMode = ${currentModeRef.value}")
                (if (AppHelper.cookingMode) currentModeRef.value.userDeviceModeStatsList else currentModeRef.value.deviceModeStatsVOList).find { it.code == "runTemperature" }
                    ?.let {
                        // The default is truncated to Int. For example, a default of 180 gives 180
                        // and the text "180". If no entry matches, the default states keep their
                        // previous values.
                        defaultTempValueRef.value = it.defaultValue.toInt()
                        defaultTempTextRef.value = defaultTempValueRef.value.toString()
                        currentTempPickerRef.value = PickerKVFactory.createPickerKV(defaultTempTextRef.value, defaultTempValueRef.value.toLong(), Optional.empty())
                        // The options are built from the entry's limits and step, and each
                        // Optional.get throws when a value is missing. The stage-one texts and
                        // selection lists are not filled on this path.
                        currentTempPickerDataRef.value =
                            DeviceAppVO.generateArrayWithStep(it.lowerLimitOfRange.get().toInt(), it.upperLimitOfRange.get().toInt(), it.stepSize.get().toInt())
                    }

                (if (AppHelper.cookingMode) currentModeRef.value.userDeviceModeStatsList else currentModeRef.value.deviceModeStatsVOList).find { it.code == "runTime" }
                    ?.let {
                        defaultTimeValueRef.value = it.defaultValue.toInt()
                        defaultTimeTextRef.value = defaultTimeValueRef.value.toString()
                        currentTimePickerRef.value = PickerKVFactory.createPickerKV(defaultTimeTextRef.value, defaultTimeValueRef.value.toLong(), Optional.empty())
                        currentTimePickerDataRef.value =
                            DeviceAppVO.generateArrayWithStep(it.lowerLimitOfRange.get().toInt(), it.upperLimitOfRange.get().toInt(), it.stepSize.get().toInt())
                        // True when the runTime limits differ. For example, 0 and 0 give false.
                        isExpandRef.value = if (it.lowerLimitOfRange.get().toInt() == it.upperLimitOfRange.get().toInt()) false else true
                        LogHelper.loge("initdata  ----- lower = ${it.lowerLimitOfRange.get().toInt()}  upper = ${it.upperLimitOfRange.get().toInt()}")
                    }
                // The chosen stat list becomes AppHelper.userCookModeStatsList, and its
                // runTemperature and runTime entries take the defaults read above. This is what
                // handleSubmitParam later overwrites with picker values.
                if (AppHelper.cookingMode) {
                    AppHelper.userCookModeStatsList = currentModeRef.value.userDeviceModeStatsList
                    AppHelper.userCookModeStatsList.forEach { mode ->
                        if (mode.code == "runTemperature") {
                            // When the mode had no runTemperature entry, defaultTempValueRef still
                            // holds its earlier value, initially 0, so that value is what gets
                            // written here.
                            mode.value = defaultTempValueRef.value.toLong()
                        }
                        if (mode.code == "runTime") {
                            mode.value = defaultTimeValueRef.value.toLong()
                        }
                        LogHelper.loge("initdata  -------  it = ${mode.value}  ${mode.code}")
                    }
                } else {
                    // The same writes as the cooking branch, applied to deviceModeStatsVOList of
                    // the current mode.
                    AppHelper.userCookModeStatsList = currentModeRef.value.deviceModeStatsVOList
                    AppHelper.userCookModeStatsList.forEach { mode ->
                        if (mode.code == "runTemperature") {
                            mode.value = defaultTempValueRef.value.toLong()
                        }
                        if (mode.code == "runTime") {
                            mode.value = defaultTimeValueRef.value.toLong()
                        }
                        LogHelper.loge("initdata  -------  it = ${mode.value}  ${mode.code}")
                    }
                }
            }
            // Logs the final defaults, the temperature options, the time selection and the expand
            // flag.
            LogHelper.loge("defaultTempValue = ${defaultTempValueRef.value}    defaultTimeValue = ${defaultTimeValueRef.value}")
            LogHelper.loge("initdata    -------  currentTempPickerData = ${currentTempPickerDataRef.value}   ")
            LogHelper.loge("initdata    -------  currentTimePickerData = ${currentTimePickerRef.value}   ")
            LogHelper.loge("initdata    -------  expandable = ${isExpandRef.value}   ")
        }
    }

}
