/*
 * Shows a detail and control screen for one cooking device. onCreate reads a device id, a status
 * code and a recipe id from the launching Intent, falls back to the home device when no id is
 * given, and then hands rendering to ProgramContent. ProgramContent finds the device in the shared
 * AppHelper.deviceList and reads the current .value of its fields (status, temperature, light,
 * messages, recipe) as it composes. A when block on statusCode picks the labels, colours and lock
 * behaviour of the two action buttons. The device status then decides whether the bottom card
 * shows a reservation summary, value pickers or live stage readouts.
 */
package com.rallato.app.ui.device

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.util.DisplayMetrics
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
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import coil3.compose.AsyncImage
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.rallato.app.R
import com.rallato.app.component.ActionButton
import com.rallato.app.component.BaseActivity
import com.rallato.app.component.BottomSheet
import com.rallato.app.component.FaultNoticeCard
import com.rallato.app.component.PopupMenu
import com.rallato.app.component.TipCard
import com.rallato.app.component.TitleBar
import com.rallato.app.component.ValuePicker
import com.rallato.app.component.pxToDp
import com.rallato.app.component.rememberRotation
import com.rallato.app.component.shake
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.AppSession
import com.rallato.app.helper.Constans
import com.rallato.app.helper.HostConfig
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.Device2
import com.rallato.app.model.DeviceStatus
import com.rallato.app.model.PickerKVFactory
import com.rallato.app.models.JIColor
import com.rallato.app.models.PickerKV
import com.rallato.app.ui.theme.ThemeColors
import com.rallato.app.ui.webview.RallatoWebview
import com.rallato.app.viewmodel.DeviceViewModel
import java.util.Calendar
import java.util.Optional

/**
 * Activity that hosts the screen. Its three fields are assigned in onCreate before setContent
 * runs, so ProgramContent sees them already populated on its first composition.
 */
class CookDetailActivity : BaseActivity() {
    /**
     * After onCreate this holds either the Intent's deviceId extra or, when that extra is missing
     * or empty, the deviceId of the device at AppHelper.currentHomeIndex. Only this class can
     * reassign it.
     */
    var deviceId: String = ""
        private set
    /**
     * Status code taken from the Intent, or 0 when the extra is absent. It only seeds the
     * remembered statusCode, which the status LaunchedEffect then overwrites with the device's
     * live code.
     */
    var status = 0
        private set
    /**
     * Empty when the Intent has no recipeId. A non-empty value, together with
     * AppHelper.customizeRecipe being false, shows the menu shortcut icon and supplies the id
     * query parameter of the web page it opens.
     */
    var recipeId = ""

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity reaches STARTED. The result callback is empty, so any result delivered to it is
     * dropped.
     */
    val launcher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}

    /**
     * Builds the whole screen in one composable: a header with the rotating program image and a
     * temperature overlay, a banner area, a title and description row, and a bottom panel with
     * pickers or readouts plus the lock and action buttons. Remembered locals hold the interaction
     * state, and the device object supplies the live data.
     */
    @Composable
    fun ProgramContent(
        model: DeviceViewModel = DeviceViewModel.INSTANTCE
    ) {
        val scope = rememberCoroutineScope()
        val screenWidth = LocalConfiguration.current.screenWidthDp.dp
        val context = LocalContext.current
        val deviceList = AppHelper.deviceList
        // Takes the first device whose id equals deviceId. When none matches, found is null and
        // indexOf returns -1.
        val found = AppHelper.deviceList.firstOrNull { it.deviceId == deviceId }
        val index = deviceList.indexOf(found)
        // The index <= 0 test sends both -1 (not found) and 0 to the first entry. For example, an
        // unknown id gives found = null, index = -1, and the first device is used. The list must
        // not be empty, or the indexing throws.
        val currentDevice = AppHelper.deviceList[if (index <= 0) 0 else index]
        // Taken from the home device at currentHomeIndex, not from currentDevice. The fault banner
        // therefore depends on the home device's status even when another device is being shown.
        var homeStatus = AppHelper.deviceList[AppHelper.currentHomeIndex].status
        var program by remember { mutableStateOf(currentDevice.defaultProgram) }
        // Seeded from the Intent status on first composition only. From then on the LaunchedEffect
        // keyed on the device status keeps it in sync, and the when block below reads it.
        var statusCode by remember { mutableStateOf(status) }
        // 设备状态直接使用枚举，默认工作中
        var cookStatus by remember { mutableStateOf(DeviceStatus.WORKING) }
        // Snapshot of the home device's workValue, converted with toInt and then back to text.
        // Because it sits inside remember, later changes to workValue do not refresh it.
        val workValue = remember {
            mutableStateOf(
                AppHelper.deviceList[AppHelper.currentHomeIndex].workValue.value.toInt().toString()
            )
        }
        // The button labels and the lock icon resource are written by the when block on every
        // pass, so their initial values are only placeholders.
        var primaryText by remember { mutableStateOf("") }
        var secondaryText by remember { mutableStateOf("") }
        var lockIcon by remember { mutableStateOf(0) }
        // These colour variables are plain locals, not remembered state. Each pass resets them to
        // these defaults, and the when block then overrides some of them. Branches that leave a
        // colour alone, such as ENDED with the text colours, keep the default shown here.
        var primaryBackground = Color.Black
        var secondaryBackground = ThemeColors.colorOf(JIColor.BlackBack3())
        var primaryTextColor = Color.White
        var secondaryTextColor = Color.Black
        // Holds the device's isLocked holder itself, not a copy of its value. Toggling
        // lockState.value from the lock button therefore writes into the shared device object that
        // other screens read.
        var lockState = AppHelper.deviceList[AppHelper.currentHomeIndex].isLocked
        var lockEnabled by remember { mutableStateOf(false) }
        // Initial day label for the reservation sheet. It is printed together with hour and minute
        // there.
        var dayText by remember { mutableStateOf("\u4eca\u5929") }
        // hour and minute are read from the clock once, at first composition, and are not
        // refreshed. The sheet joins them as "$hour:$minute" with no zero padding, so 9 and 5
        // print as "9:5".
        var hour by remember { mutableStateOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) }
        var minute by remember { mutableStateOf(Calendar.getInstance().get(Calendar.MINUTE)) }
        var tempValue by remember { mutableStateOf("0") }
        var timeValue by remember { mutableStateOf("0") }
        var tempIndex by remember { mutableStateOf(0) }
        // Default indices: temperature starts at index 0 and time at index 1. They are passed to
        // PickerKVFactory together with the "0" values above.
        var timeIndex by remember { mutableStateOf(1) }
        // The picker selections begin as factory-built entries with an empty Optional. Every
        // onSelected callback replaces them, and the pickers read them back as their selected
        // item.
        var selectedTempPickerKV by remember {
            mutableStateOf(PickerKVFactory.createPickerKV(tempValue, tempIndex, Optional.empty<String>()))
        }
        var selectedTimePickerKV by remember {
            mutableStateOf(PickerKVFactory.createPickerKV(timeValue, timeIndex, Optional.empty<String>()))
        }
        // The duration entries pass the index as a Long, which selects a different factory
        // overload from the Int form used for the selections above.
        var durationPickerKV by remember {
            mutableStateOf(PickerKVFactory.createPickerKV(timeValue, timeIndex.toLong(), Optional.empty<String>()))
        }
        var secondDurationPickerKV by remember {
            mutableStateOf(PickerKVFactory.createPickerKV(timeValue, timeIndex.toLong(), Optional.empty<String>()))
        }
        // The option lists are nullable, but every picker reads them with !!, so nothing may ever
        // assign null here. Each starts as a one-element list holding the factory's default entry.
        var tempOptions by remember { mutableStateOf<List<PickerKV>?>(listOf(PickerKVFactory.createPickerKV())) }
        var timeOptions by remember { mutableStateOf<List<PickerKV>?>(listOf(PickerKVFactory.createPickerKV())) }
        // Per-stage display text and option lists for two-stage recipes. Tapping a stage card
        // copies that stage's option lists into tempOptions and timeOptions, so both pickers then
        // show that stage's choices.
        var stageOneTempText by remember { mutableStateOf("") }
        var stageOneTempOptions by remember { mutableStateOf(listOf(PickerKVFactory.createPickerKV())) }
        var stageOneTimeText by remember { mutableStateOf("") }
        var stageOneTimeOptions by remember { mutableStateOf(listOf(PickerKVFactory.createPickerKV())) }
        var stageTwoTempText by remember { mutableStateOf("") }
        var stageTwoTempOptions by remember { mutableStateOf(listOf(PickerKVFactory.createPickerKV())) }
        var stageTwoTimeText by remember { mutableStateOf("") }
        var stageTwoTimeOptions by remember { mutableStateOf(listOf(PickerKVFactory.createPickerKV())) }
        // Counts picker changes. Every onSelected handler increments it, so it records how many
        // selections were made, not which values were picked.
        var editCount = remember { mutableStateOf(0) }
        var showModeSheet by remember { mutableStateOf(false) }
        var showReserveSheet by remember { mutableStateOf(false) }
        var currentTemp by remember { mutableStateOf(currentDevice.temperature.value) }
        // A single flag shared by the recipe tip and the water, steam and notice banners.
        // Dismissing any of them sets it false, which hides all of those banners for as long as
        // this composition lives. The fault banner does not check it.
        var isKnownShow by remember { mutableStateOf(true) }
        var isRotating by remember { mutableStateOf(false) }
        var showDesc by remember { mutableStateOf(false) }
        // Rotation angle that drives rotationZ on the program image. rememberRotation is given
        // isRotating, which starts false.
        val rotation = rememberRotation(isRotating)
        // Flipped on each press of the primary button while locked, and passed to shake() on the
        // lock icon. The shake is driven by the change in value, not by true or false as such.
        var shakeLock by remember { mutableStateOf(false) }
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // Both round buttons in the title row write their root position here, so it holds
        // whichever of the two reported its layout last.
        var anchorOffset by remember { mutableStateOf(IntOffset.Zero) }
        // lightOn is a plain local recomputed from lightState ("open" means on) on every pass.
        // Values written to it by the click or resume handlers therefore last only until the next
        // recomposition, and Compose does not observe them.
        var lightOn = currentDevice.lightState.value == "open"
        animateFloatAsState(if (lightOn) 0.6f else 0f, tween(1000))
        // Cleared on the first tap of the remaining-time column. It is true only until that tap.
        var firstLoad by remember { mutableStateOf(true) }
        var isEditing by remember { mutableStateOf(false) }
        // Animates between 0 and 40 dp as isEditing changes, using a spring with damping ratio 1
        // and stiffness 400. The extra height is added to the editing card, and to the
        // single-stage readout card, so they grow while the pickers are open.
        val extraHeight by animateDpAsState(if (isEditing) 40.dp else 0.dp, spring(1f, 400f))
        // When true, the light toggle button is not composed. The two LaunchedEffects below copy
        // it from the device's lightHidden value.
        var hideLight by remember { mutableStateOf(false) }
        var showMenu by remember { mutableStateOf(false) }
        var showRecipeTip by remember { mutableStateOf(false) }
        // Index of the last tapped menu row, 0 to 2, matching the positions in titles.
        var menuIndex by remember { mutableStateOf(0) }
        // titles and icons are parallel lists. The menu reads icons[i] for each index of titles,
        // so both lists must keep the same length and order.
        val titles = listOf("\u5173\u673a", "\u8bbe\u5907\u6d88\u606f", "\u66f4\u591a\u8bbe\u7f6e")
        val icons = listOf(R.drawable.ic_power, R.drawable.ic_dmsg, R.drawable.ic_new_setting)

        // Real screen size in dp
        val density = LocalDensity.current.density
        // Real screen size in dp, remembered per context. On API 30 and above it fills metrics
        // from context.display. Below API 30, or when display is null, metrics keeps its default
        // zero fields and the pair is (0, 0). Example: 1080 x 2400 px at density 2.75 gives about
        // 392.7 x 872.7 dp.
        val screenSize = remember(context) {
            val metrics = DisplayMetrics()
            if (Build.VERSION.SDK_INT >= 30) {
                context.display?.let { it.getRealMetrics(metrics) }
            }
            Pair(metrics.widthPixels / density, metrics.heightPixels / density)
        }
        // Derived from the real width minus 164 dp, for example 392.7 - 140 - 24 = 228.7 dp. The
        // vertical value is the negated real height plus 80, for example -872.7 + 80 = -792.7 dp.
        val menuOffsetX = (screenSize.first - 140 - 24).dp
        val menuOffsetY = (-screenSize.second + 80).dp
        // Converts the status bar height from pixels to dp. The header's top Spacer uses it so the
        // title bar sits below the transparent status bar instead of under it.
        val statusBarHeight = pxToDp(AppHelper.getStatusBarHeight(context))

        val lifecycleOwner = LocalLifecycleOwner.current
        // Created once through remember. On every ON_RESUME it re-reads the light state and the
        // temperature from the device, so values picked up while the screen was paused take effect
        // on return.
        val observer = remember {
            LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    lightOn = currentDevice.lightState.value == "open"
                    currentTemp = currentDevice.temperature.value
                }
            }
        }
        val systemUiController = rememberSystemUiController()
        val useDarkIcons = true
        // SideEffect runs after every successful recomposition, so addObserver is called again
        // each time. Because the observer instance is the same remembered object,
        // LifecycleRegistry keeps a single registration. The transparent status bar with dark
        // icons is reapplied on the same schedule.
        SideEffect {
            lifecycleOwner.lifecycle.addObserver(observer)
            systemUiController.setStatusBarColor(Color.Transparent, darkIcons = useDarkIcons)
        }
        // Runs once when the composable enters composition and copies the device's lightHidden
        // value into hideLight.
        LaunchedEffect(Unit) {
            hideLight = currentDevice.lightHidden.value
        }
        // Keyed on the device status, so it runs on entry and again on every status change. It
        // replaces the Intent-supplied code with the live one, which makes the when block follow
        // the device.
        LaunchedEffect(currentDevice.status.value) {
            statusCode = currentDevice.status.value.code
        }
        // Keyed on lightHidden, so it also runs at first composition and then again whenever the
        // device hides or shows the light control.
        LaunchedEffect(currentDevice.lightHidden.value) {
            hideLight = currentDevice.lightHidden.value
        }

        // Maps the status code to button text, colours, lock icon and flags on every pass of this
        // function. Every branch assigns isEditing, so the status decides it each time the body
        // runs, and a tap that sets it lasts only until then. Only the ENDED branch touches
        // showRecipeTip, and it only sets it to true, so after ENDED has been seen once the tip
        // banner takes priority for the rest of this composition.
        when (statusCode) {
            DeviceStatus.WORKING.code -> {
                primaryText = "\u6682\u505c"
                secondaryText = "\u7ed3\u675f"
                // Shows the locked or unlocked icon from the shared lock value, so toggling
                // lockState changes the icon on the next pass.
                lockIcon = if (lockState.value) R.drawable.ic_lock else R.drawable.ic_unlock
                primaryBackground = ThemeColors.colorOf(JIColor.YellowButtonF3B446())
                primaryTextColor = Color.White
                secondaryTextColor = Color.Black
                lockEnabled = true
                // WORKING leaves the pickers closed and uses the yellow primary button. The lock
                // button stays usable.
                isEditing = false
            }
            DeviceStatus.EDITING.code -> {
                primaryText = "\u786e\u8ba4"
                secondaryText = "\u53d6\u6d88"
                lockIcon = if (lockState.value) R.drawable.ic_lock else R.drawable.ic_unlock
                primaryBackground = Color.Black
                primaryTextColor = Color.White
                secondaryTextColor = Color.Black
                lockEnabled = true
                // EDITING opens the picker layout, which makes extraHeight grow to 40 dp.
                isEditing = true
            }
            // The only branch that changes secondaryBackground. It gives the cancel-style button
            // the yellow fill and mutes the primary button with a light background and grey text.
            DeviceStatus.INRESERVATION.code -> {
                primaryText = "\u9884\u7ea6\u7b49\u5f85\u4e2d"
                secondaryText = "\u53d6\u6d88\u9884\u7ea6"
                lockIcon = if (lockState.value) R.drawable.ic_lock else R.drawable.ic_unlock
                primaryBackground = ThemeColors.colorOf(JIColor.BrownBackFAF8F7())
                secondaryBackground = ThemeColors.colorOf(JIColor.YellowButtonF3B446())
                primaryTextColor = ThemeColors.colorOf(JIColor.BlackDesc40())
                secondaryTextColor = Color.White
                lockEnabled = true
                isEditing = false
            }
            DeviceStatus.PAUSED.code -> {
                primaryText = "\u7ee7\u7eed"
                secondaryText = "\u7ed3\u675f"
                lockIcon = if (lockState.value) R.drawable.ic_lock else R.drawable.ic_unlock
                primaryBackground = Color.Black
                primaryTextColor = Color.White
                secondaryTextColor = Color.Black
                lockEnabled = true
                isEditing = false
            }
            // OFFLINE shows the param icon in place of a lock icon but keeps lockEnabled true, so
            // a tap still toggles the shared lock value.
            DeviceStatus.OFFLINE.code -> {
                primaryText = "\u5f00\u59cb"
                secondaryText = "\u9884\u7ea6"
                lockIcon = R.drawable.ic_param
                primaryBackground = Color.Black
                primaryTextColor = Color.White
                secondaryTextColor = Color.Black
                lockEnabled = true
                isEditing = true
            }
            // ENDED disables the lock button, which is then drawn at half alpha. It also raises
            // showRecipeTip.
            DeviceStatus.ENDED.code -> {
                primaryText = "\u5f00\u59cb"
                secondaryText = "\u9884\u7ea6"
                lockIcon = R.drawable.ic_unlock
                primaryBackground = Color.Black
                lockEnabled = false
                showRecipeTip = true
                isEditing = true
            }
            else -> {
                primaryText = "\u5f00\u59cb"
                secondaryText = "\u9884\u7ea6"
                lockIcon = R.drawable.ic_unlock
                primaryBackground = Color.Black
                lockEnabled = false
                isEditing = false
            }
        }

        // Snapshot of the device's current recipe for this pass. The header, banners, title and
        // stage cards all read from this one value.
        val recipe = currentDevice.currentRecipe.value
        Box(Modifier.fillMaxSize().background(ThemeColors.colorOf(JIColor.BrownBackF4EDEA()))) {
            Column {
                Spacer(Modifier.height(statusBarHeight))
                // The dot appears when the device has a non-empty notice message. The right icon
                // toggles the popup menu, and back closes the activity.
                TitleBar(
                    elevation = 0f,
                    title = currentDevice.name,
                    rightIcon = R.drawable.ic_menu,
                    showShare = false,
                    showDot = currentDevice.noticeMessage.value.isNotEmpty(),
                    onBack = { finish() },
                    onRightClick = { showMenu = !showMenu }
                )
                Box(Modifier.fillMaxWidth().height(324.dp)) {
                    // Uses the recipe image when its Optional is present, otherwise the default
                    // program's. get() throws when the chosen Optional is empty, so the default
                    // program must carry an image whenever the recipe does not.
                    val imageUrl = (if (recipe.imageUrl.isPresent) recipe.imageUrl
                    else currentDevice.defaultProgram.imageUrl).get()!!
                    // A 280 dp circular shadow, shifted 20 dp down, sits behind the 256 dp program
                    // image to give it a drop-shadow look.
                    Box(
                        Modifier.width(280.dp).align(Alignment.Center).height(280.dp).offset(y = 20.dp)
                            .background(Color.Transparent, CircleShape)
                    ) {
                        Image(
                            painterResource(R.drawable.ic_cook_shadow), "",
                            Modifier.size(280.dp).clip(CircleShape)
                        )
                    }
                    // Program image cropped to a circle and rotated by rotation around the centre
                    // of the 324 dp header box.
                    AsyncImage(
                        imageUrl, "\u6a21\u5f0f\u80cc\u666f\u56fe",
                        Modifier.size(256.dp).graphicsLayer(rotationZ = rotation).align(Alignment.Center)
                            .clip(CircleShape),
                        contentScale = ContentScale.Crop
                    )
                    // Logs recipeId and customizeRecipe on every recomposition of the header.
                    LogHelper.loge("----------- recipeId = " + recipeId + "   AppHelper.customizeRecipe =" + AppHelper.customizeRecipe)
                    // The menu shortcut appears only for a preset recipe: a non-empty recipeId
                    // while AppHelper.customizeRecipe is false.
                    if (recipeId.isNotEmpty() && !AppHelper.customizeRecipe) {
                        Box(Modifier.padding(top = 4.dp, end = 24.dp).align(Alignment.TopEnd)) {
                            AsyncImage(
                                "https://oss.example/static/cook-menu.png", null,
                                Modifier.size(48.dp).clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null
                                ) {
                                    // Opens the in-app web view full screen. With deviceId "D1"
                                    // and recipeId "42" the url is HostConfig.host +
                                    // "smart-menu-detail?deviceId=D1&id=42". Both values are
                                    // appended as they are, without encoding.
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
                    // The temperature overlay shows for PAUSED, WORKING and EDITING. For EDITING
                    // it also needs cookStatus to differ from UNUSED. The second clause is
                    // automatically true for PAUSED and WORKING, because they are not EDITING.
                    if ((currentDevice.status.value == DeviceStatus.PAUSED
                                || currentDevice.status.value == DeviceStatus.WORKING
                                || currentDevice.status.value == DeviceStatus.EDITING)
                        && (currentDevice.status.value != DeviceStatus.EDITING || cookStatus != DeviceStatus.UNUSED)
                    ) {
                        Box(
                            Modifier.size(116.dp).background(Color.White.copy(alpha = 0.8f), CircleShape)
                                .align(Alignment.Center),
                            contentAlignment = Alignment.Center
                        ) {
                            Column {
                                Row {
                                    Text(
                                        if (currentDevice.temperature.value.isEmpty()) "--" else currentDevice.temperature.value,
                                        color = Color.Black, fontSize = 36.sp, fontWeight = FontWeight.Bold
                                    )
                                    Text(
                                        Constans.TEMP_UNIT, Modifier.padding(top = 6.dp),
                                        color = ThemeColors.colorOf(JIColor.BlackDesc40()), fontSize = 14.sp,
                                        fontWeight = FontWeight.Normal
                                    )
                                }
                                // PAUSED shows a fixed label. Any other status shows the device's
                                // own statusText.
                                Text(
                                    if (currentDevice.status.value == DeviceStatus.PAUSED) "\u5df2\u6682\u505c"
                                    else currentDevice.statusText.value,
                                    Modifier.align(Alignment.CenterHorizontally),
                                    color = ThemeColors.colorOf(JIColor.BlackDesc40()), fontSize = 12.sp
                                )
                            }
                        }
                    }
                }
            }
            // Banner slot 90 dp from the top, drawn over the header. The chain shows at most one
            // banner, in this order: recipe tip, fault, water lack, steam lack, notice.
            Box(Modifier.fillMaxWidth().padding(top = 90.dp)) {
                if (showRecipeTip) {
                    if (isKnownShow) {
                        // In custom mode the tip names the mode. Otherwise it names the recipe, or
                        // the default program when the recipe name is empty.
                        val tip = if (currentDevice.isCustomMode) currentDevice.modeName.value
                        else if (recipe.name.isNotEmpty()) recipe.name else currentDevice.defaultProgram.name
                        TipCard(tip, { isKnownShow = false })
                    }
                } else if (currentDevice.fault.isNotEmpty() && homeStatus.value == DeviceStatus.EXCEPTION) {
                    // The fault string is split on "##", and index 1 is read, so it must contain
                    // at least one separator or this throws. For example, "E3##F01" gives the
                    // title "F01-E3", the subtitle "F01" and faultCode=F01 in the detail url.
                    val contentarr = currentDevice.fault.split("##")
                    FaultNoticeCard(
                        contentarr[1] + "-" + contentarr[0], contentarr[1], "\u67e5\u770b\u8be6\u60c5",
                        R.drawable.ic_fault, {
                            startActivity(
                                Intent(context, RallatoWebview::class.java).putExtra(
                                    "url",
                                    HostConfig.host + "fault-reminder?deviceId=" + currentDevice.deviceId + "&faultCode=" + contentarr[1]
                                )
                            )
                        })
                } else if (currentDevice.waterLackMessage.value.isNotEmpty()
                    && AppSession.INSTANTCE.getWasharLackCD(deviceId)
                ) {
                    if (isKnownShow) {
                        FaultNoticeCard(
                            currentDevice.waterLackMessage.value, "", "\u6211\u77e5\u9053\u4e86",
                            R.drawable.ic_washwater, {
                                AppSession.INSTANTCE.putWasharLackCD(deviceId)
                                isKnownShow = false
                            })
                    }
                } else if (currentDevice.steamLackMessage.isNotEmpty()
                    && AppSession.INSTANTCE.getSteamLackCD(deviceId)
                ) {
                    if (isKnownShow) {
                        FaultNoticeCard(
                            currentDevice.steamLackMessage, "", "\u6211\u77e5\u9053\u4e86", R.drawable.ic_steam, {
                                AppSession.INSTANTCE.putSteamLackCD(deviceId)
                                isKnownShow = false
                            })
                    }
                } else if (currentDevice.noticeMessage.value.isNotEmpty()) {
                    if (isKnownShow) {
                        FaultNoticeCard(
                            currentDevice.noticeMessage.value, "", "\u4e86\u89e3\u66f4\u591a", R.drawable.ic_steam, {
                                // Opens RallatoWebview with no extras.
                                context.startActivity(Intent(context, RallatoWebview::class.java))
                            })
                    }
                }
            }
            // Bottom stack anchored to the bottom of the screen, drawn over the header content
            // above it.
            Column(Modifier.align(Alignment.BottomCenter)) {
                // Description panel toggled by the info button. Tapping the panel itself closes
                // it.
                if (showDesc) {
                    Box(
                        Modifier.fillMaxWidth().padding(horizontal = 24.dp)
                            .background(Color(0xFF987463).copy(alpha = 0.4f), RoundedCornerShape(16.dp))
                            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                                showDesc = false
                            }
                    ) {
                        // Falls back to the default program's description when the recipe's
                        // description is empty.
                        val desc = if (recipe.description.isNotEmpty()) recipe.description
                        else currentDevice.defaultProgram.description
                        Text(desc, Modifier.padding(20.dp, 16.dp, 20.dp, 16.dp), color = Color.White)
                    }
                }
                Spacer(Modifier.height(20.dp))
                Row(
                    Modifier.fillMaxWidth().padding(horizontal = 24.dp)
                        .background(Color.White, RoundedCornerShape(16.dp)),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Recipe number is shown with two digits, e.g. "-P05"
                    val title = if (currentDevice.isCustomMode) {
                        // Custom mode appends the "-P" number only when a recipe name exists and
                        // customizeRecipe is false. Padding needs both number < 10 and a
                        // one-character text: 5 gives "05", 12 stays "12", and -3 stays "-3"
                        // because its text is already two characters long.
                        currentDevice.modeName.value + if (recipe.name.isNotEmpty() && !AppHelper.customizeRecipe)
                            "-P" + (if (recipe.number < 10L && recipe.number.toString().length < 2) "0" + recipe.number
                            else recipe.number) else ""
                    } else {
                        // Outside custom mode, a named recipe gets the number suffix unless
                        // customizeRecipe is true. An unnamed recipe falls back to the default
                        // program name with no suffix.
                        if (recipe.name.isNotEmpty()) recipe.name + (if (!AppHelper.customizeRecipe)
                            "-P" + (if (recipe.number < 10L && recipe.number.toString().length < 2) "0" + recipe.number
                            else recipe.number) else "")
                        else currentDevice.defaultProgram.name
                    }
                    Text(
                        title, Modifier.padding(start = 22.dp, top = 22.dp, bottom = 22.dp),
                        color = ThemeColors.colorOf(JIColor.Black()), fontSize = 20.sp,
                        overflow = TextOverflow.Ellipsis, maxLines = 1
                    )
                    Spacer(Modifier.weight(1f))
                    // The light toggle is omitted entirely while hideLight is true. The Spacer
                    // after it still keeps the info button's spacing.
                    if (!hideLight) {
                        Box(
                            Modifier.size(36.dp).background(ThemeColors.colorOf(JIColor.BlackBack3()), CircleShape)
                                .onGloballyPositioned { coordinates ->
                                    val position = coordinates.positionInRoot()
                                    // Stores the button's top-left corner in root pixels,
                                    // truncated to whole numbers.
                                    anchorOffset = IntOffset(position.x.toInt(), position.y.toInt())
                                }
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null
                                ) {
                                    // Flips only the local lightOn, which picks the on or off
                                    // icon. No device command is sent here.
                                    lightOn = !lightOn
                                }
                        ) {
                            Image(
                                painterResource(if (lightOn) R.drawable.ic_btn_light else R.drawable.ic_btn_light_close),
                                "", Modifier.size(24.dp).align(Alignment.Center)
                            )
                        }
                    }
                    Spacer(Modifier.width(24.dp))
                    Box(
                        Modifier.size(36.dp).background(ThemeColors.colorOf(JIColor.BlackBack3()), CircleShape)
                            .onGloballyPositioned { coordinates ->
                                val position = coordinates.positionInRoot()
                                anchorOffset = IntOffset(position.x.toInt(), position.y.toInt())
                            }
                            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                                // Toggles the description panel above this row.
                                showDesc = !showDesc
                            }
                    ) {
                        Image(
                            painterResource(R.drawable.ic_info_gray), "",
                            Modifier.size(24.dp).align(Alignment.Center)
                        )
                    }
                    Spacer(Modifier.width(28.dp))
                }
                Spacer(Modifier.height(32.dp))
                // White panel with rounded top corners. Its first section depends on the device
                // status: a reservation summary, pickers for the editing and idle states, or live
                // readouts for WORKING and PAUSED.
                Column(
                    Modifier.fillMaxWidth()
                        .background(Color.White, RoundedCornerShape(40.dp, 40.dp, 0.dp, 0.dp))
                ) {
                    // During a reservation it shows the remaining total minutes next to an end
                    // time, which Device2.calculateEndTime derives from the same remaining-time
                    // value.
                    if (currentDevice.status.value == DeviceStatus.INRESERVATION) {
                        Box(
                            Modifier.fillMaxWidth().height(116.dp).padding(24.dp, 26.dp, 24.dp, 24.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Row(Modifier.fillMaxSize()) {
                                Column(
                                    Modifier.align(Alignment.CenterVertically).weight(1f),
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    Text(
                                        currentDevice.remainTotalTime.value + "\u5206\u949f",
                                        color = Color.Black, fontSize = 18.sp, fontWeight = FontWeight.Medium
                                    )
                                    Spacer(Modifier.height(6.dp))
                                    Text(
                                        "\u5269\u4f59\u603b\u65f6\u957f",
                                        color = ThemeColors.colorOf(JIColor.BlackDesc40()), fontSize = 14.sp
                                    )
                                }
                                Divider(
                                    Modifier.width(1.dp).height(36.dp).align(Alignment.CenterVertically),
                                    color = ThemeColors.colorOf(JIColor.BlackBack5()), thickness = 1.dp
                                )
                                Column(
                                    Modifier.align(Alignment.CenterVertically).weight(1f),
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    Text(
                                        Device2.calculateEndTime(currentDevice.remainTotalTime.value),
                                        color = Color.Black, fontSize = 18.sp, fontWeight = FontWeight.Medium
                                    )
                                    Spacer(Modifier.height(6.dp))
                                    Text(
                                        "\u9884\u8ba1\u5b8c\u6210\u65f6\u95f4",
                                        color = ThemeColors.colorOf(JIColor.BlackDesc40()), fontSize = 14.sp
                                    )
                                }
                            }
                        }
                    } else if (currentDevice.status.value != DeviceStatus.WORKING
                        && currentDevice.status.value != DeviceStatus.PAUSED
                    ) {
                        // EDITING shows a temperature picker and a time picker side by side. The
                        // card height is 136 dp plus the animated extraHeight.
                        if (currentDevice.status.value == DeviceStatus.EDITING) {
                            Box(
                                Modifier.fillMaxWidth().height(136.dp + extraHeight)
                                    .padding(24.dp, 16.dp, 24.dp, 24.dp),
                                contentAlignment = Alignment.Center
                            ) {
                                Row(Modifier.fillMaxSize()) {
                                    Column(
                                        Modifier.align(Alignment.CenterVertically).weight(1f),
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                        Text(
                                            "\u84b8\u70e4\u6e29\u5ea6",
                                            color = ThemeColors.colorOf(JIColor.BlackDesc40()), fontSize = 12.sp
                                        )
                                        // The two unnamed arguments change with the recipe's stage
                                        // count: 0.3f and true when there is more than one stage,
                                        // 0.05f and false otherwise.
                                        ValuePicker(
                                            selectedTempPickerKV, tempOptions!!.toMutableList(),
                                            if (recipe.stages.size > 1) 0.3f else 0.05f,
                                            {
                                                selectedTempPickerKV = it
                                                // Every selection is stored as the new selected
                                                // entry and bumps editCount.
                                                editCount.value++
                                            },
                                            recipe.stages.size > 1, Constans.TEMP_UNIT
                                        )
                                    }
                                    Spacer(Modifier.width(12.dp))
                                    Column(
                                        Modifier.align(Alignment.CenterVertically).weight(1f),
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                        Text(
                                            "\u8fd0\u884c\u65f6\u95f4",
                                            color = ThemeColors.colorOf(JIColor.BlackDesc40()), fontSize = 12.sp
                                        )
                                        ValuePicker(
                                            selected = selectedTimePickerKV,
                                            items = timeOptions!!.toMutableList(),
                                            onSelected = {
                                                selectedTimePickerKV = it
                                                editCount.value++
                                            },
                                            unit = "\u5206\u949f"
                                        )
                                    }
                                }
                            }
                        } else {
                            // Idle layout with a fixed 176 dp height. It shows stage cards or
                            // pickers depending on stage count and isEditing.
                            Box(
                                Modifier.fillMaxWidth().height(176.dp).padding(24.dp, 16.dp, 24.dp, 24.dp),
                                contentAlignment = Alignment.Center
                            ) {
                                // Shows two tappable stage cards only for multi-stage recipes
                                // while not editing. The size > 1 check is what makes stages[0]
                                // and stages[1] safe to read.
                                if (recipe.stages.size > 1 && !isEditing) {
                                    Row(Modifier.fillMaxSize()) {
                                        Column(
                                            Modifier.align(Alignment.CenterVertically).weight(1f)
                                                .background(
                                                    ThemeColors.colorOf(JIColor.BrownBackFAF8F7()),
                                                    RoundedCornerShape(24.dp)
                                                )
                                                .clickable(
                                                    interactionSource = remember { MutableInteractionSource() },
                                                    indication = null
                                                ) {
                                                    // Loads stage one's option lists into the shared
                                                    // picker lists and enters editing, so the pickers
                                                    // that replace the cards offer stage one's values.
                                                    tempOptions = stageOneTempOptions
                                                    timeOptions = stageOneTimeOptions
                                                    isEditing = true
                                                },
                                            horizontalAlignment = Alignment.CenterHorizontally
                                        ) {
                                            Spacer(Modifier.height(10.dp))
                                            Text(
                                                "\u9636\u6bb5\u4e00\uff1a" + recipe.stages[0].name,
                                                color = ThemeColors.colorOf(JIColor.BlackDesc40()), fontSize = 12.sp
                                            )
                                            Spacer(Modifier.height(10.dp))
                                            Box(
                                                Modifier.fillMaxWidth().height(2.dp)
                                                    .background(Color(0xFF987463).copy(alpha = 0.05f))
                                            )
                                            Spacer(Modifier.height(12.dp))
                                            Text(
                                                stageOneTempText + Constans.TEMP_UNIT, color = Color.Black,
                                                fontSize = 28.sp, textAlign = TextAlign.Center
                                            )
                                            Spacer(Modifier.height(2.dp))
                                            Text(
                                                stageOneTimeText + "\u5206\u949f",
                                                color = ThemeColors.colorOf(JIColor.BlackDesc40()), fontSize = 12.sp
                                            )
                                            Spacer(Modifier.height(12.dp))
                                        }
                                        Spacer(Modifier.width(12.dp))
                                        Column(
                                            Modifier.align(Alignment.CenterVertically).weight(1f)
                                                .background(
                                                    ThemeColors.colorOf(JIColor.BrownBackFAF8F7()),
                                                    RoundedCornerShape(24.dp)
                                                )
                                                .clickable(
                                                    interactionSource = remember { MutableInteractionSource() },
                                                    indication = null
                                                ) {
                                                    // Same as the stage one card, but loads stage two's
                                                    // option lists.
                                                    tempOptions = stageTwoTempOptions
                                                    timeOptions = stageTwoTimeOptions
                                                    isEditing = true
                                                },
                                            horizontalAlignment = Alignment.CenterHorizontally
                                        ) {
                                            Spacer(Modifier.height(10.dp))
                                            Text(
                                                "\u9636\u6bb5\u4e8c\uff1a" + recipe.stages[1].name,
                                                color = ThemeColors.colorOf(JIColor.BlackDesc40()), fontSize = 12.sp
                                            )
                                            Spacer(Modifier.height(10.dp))
                                            Box(
                                                Modifier.fillMaxWidth().height(2.dp)
                                                    .background(Color(0xFF987463).copy(alpha = 0.05f))
                                            )
                                            Spacer(Modifier.height(12.dp))
                                            Text(
                                                stageTwoTempText + Constans.TEMP_UNIT, color = Color.Black,
                                                fontSize = 28.sp, textAlign = TextAlign.Center
                                            )
                                            Spacer(Modifier.height(2.dp))
                                            Text(
                                                stageTwoTimeText + "\u5206\u949f",
                                                color = ThemeColors.colorOf(JIColor.BlackDesc40()), fontSize = 12.sp
                                            )
                                            Spacer(Modifier.height(12.dp))
                                        }
                                    }
                                } else {
                                    // Single-stage recipes, or any recipe while editing, get the
                                    // temperature and time pickers directly.
                                    Row(Modifier.fillMaxSize()) {
                                        Column(
                                            Modifier.align(Alignment.CenterVertically).weight(1f),
                                            horizontalAlignment = Alignment.CenterHorizontally
                                        ) {
                                            Text(
                                                "\u84b8\u70e4\u6e29\u5ea6",
                                                color = ThemeColors.colorOf(JIColor.BlackDesc40()), fontSize = 12.sp
                                            )
                                            // Logs the selected temperature value on every
                                            // recomposition of this picker column.
                                            LogHelper.loge("compose  ------- selectedTempPickerKV = " + selectedTempPickerKV.value)
                                            ValuePicker(
                                                selected = selectedTempPickerKV,
                                                items = tempOptions!!.toMutableList(),
                                                onSelected = {
                                                    selectedTempPickerKV = it
                                                    editCount.value++
                                                },
                                                unit = Constans.TEMP_UNIT
                                            )
                                        }
                                        Spacer(Modifier.width(12.dp))
                                        Column(
                                            Modifier.align(Alignment.CenterVertically).weight(1f),
                                            horizontalAlignment = Alignment.CenterHorizontally
                                        ) {
                                            Text(
                                                "\u8fd0\u884c\u65f6\u95f4",
                                                color = ThemeColors.colorOf(JIColor.BlackDesc40()), fontSize = 12.sp
                                            )
                                            ValuePicker(
                                                selected = selectedTimePickerKV,
                                                items = timeOptions!!.toMutableList(),
                                                onSelected = {
                                                    selectedTimePickerKV = it
                                                    editCount.value++
                                                },
                                                unit = "\u5206\u949f"
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // WORKING and PAUSED readouts. Because of operator precedence, extraHeight
                        // is added only in the single-stage case: single-stage while editing gives
                        // 136 + 40 = 176 dp, and multi-stage stays at 178 dp.
                        Box(
                            Modifier.fillMaxWidth()
                                .height(if (recipe.stages.size > 1) 178.dp else 136.dp + extraHeight)
                                .padding(24.dp, 16.dp, 24.dp, 24.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            // The row's click handler is empty, so taps on the row are consumed
                            // with no effect.
                            Row(
                                Modifier.fillMaxSize().clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null
                                ) {}
                            ) {
                                if (recipe.stages.size > 1) {
                                    // Stage one's card is tinted green while the device reports
                                    // currentStage "1", and it uses a brown background otherwise.
                                    Column(
                                        Modifier.align(Alignment.CenterVertically).weight(1f).background(
                                            ThemeColors.colorOf(
                                                if (currentDevice.currentStage == "1") JIColor.GreenBackF3F9F7()
                                                else JIColor.BrownBackFAF8F7()
                                            ),
                                            RoundedCornerShape(24.dp)
                                        ),
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                        Spacer(Modifier.height(10.dp))
                                        Text(
                                            "\u9636\u6bb5\u4e00\uff1a" + recipe.stages[0].name,
                                            color = ThemeColors.colorOf(JIColor.BlackDesc40()), fontSize = 12.sp
                                        )
                                        Spacer(Modifier.height(10.dp))
                                        Box(
                                            Modifier.fillMaxWidth().height(2.dp)
                                                .background(Color(0xFF987463).copy(alpha = 0.05f))
                                        )
                                        Spacer(Modifier.height(12.dp))
                                        Text(
                                            currentDevice.stageOneTemp.value + Constans.TEMP_UNIT, color = Color.Black,
                                            fontSize = 28.sp, textAlign = TextAlign.Center
                                        )
                                        Spacer(Modifier.height(2.dp))
                                        Text(
                                            (if (currentDevice.currentStage == "1") "\u5269\u4f59" else "") + " "
                                                    + currentDevice.stageOneTime.value + "\u5206\u949f",
                                            color = ThemeColors.colorOf(
                                                if (currentDevice.currentStage == "1") JIColor.GreenButton64AD92()
                                                else JIColor.BlackDesc40()
                                            ),
                                            fontSize = 12.sp
                                        )
                                        Spacer(Modifier.height(12.dp))
                                    }
                                } else {
                                    Column(
                                        Modifier.align(Alignment.CenterVertically).weight(1f).clickable(
                                            interactionSource = remember { MutableInteractionSource() },
                                            indication = null
                                        ) {},
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                        Text(
                                            "\u84b8\u70e4\u6e29\u5ea6",
                                            color = ThemeColors.colorOf(JIColor.BlackDesc40()), fontSize = 12.sp
                                        )
                                        // The single-stage temperature column shows a picker while
                                        // editing, and otherwise a pill with the device's target
                                        // temperature.
                                        if (isEditing) {
                                            ValuePicker(
                                                selectedTempPickerKV, tempOptions!!.toMutableList(), 0.05f,
                                                {
                                                    selectedTempPickerKV = it
                                                    editCount.value++
                                                },
                                                false, Constans.TEMP_UNIT
                                            )
                                        } else {
                                            Spacer(Modifier.height(10.dp))
                                            Box(
                                                Modifier.fillMaxWidth().height(48.dp).background(
                                                    ThemeColors.colorOf(JIColor.BrownBackFAF8F7()),
                                                    RoundedCornerShape(24.dp)
                                                ),
                                                contentAlignment = Alignment.Center
                                            ) {
                                                Text(
                                                    currentDevice.targetTemp + Constans.TEMP_UNIT, color = Color.Black,
                                                    fontSize = 16.sp, fontWeight = FontWeight.Medium
                                                )
                                            }
                                        }
                                    }
                                }
                                Spacer(Modifier.width(12.dp))
                                if (recipe.stages.size > 1) {
                                    // Mirror of the stage one card, keyed to currentStage "2" and
                                    // reading the stage two temperature and time.
                                    Column(
                                        Modifier.align(Alignment.CenterVertically).weight(1f).background(
                                            ThemeColors.colorOf(
                                                if (currentDevice.currentStage == "2") JIColor.GreenBackF3F9F7()
                                                else JIColor.BrownBackFAF8F7()
                                            ),
                                            RoundedCornerShape(24.dp)
                                        ),
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                        Spacer(Modifier.height(10.dp))
                                        Text(
                                            "\u9636\u6bb5\u4e8c\uff1a" + recipe.stages[1].name,
                                            color = ThemeColors.colorOf(JIColor.BlackDesc40()), fontSize = 12.sp
                                        )
                                        Spacer(Modifier.height(10.dp))
                                        Box(
                                            Modifier.fillMaxWidth().height(2.dp)
                                                .background(Color(0xFF987463).copy(alpha = 0.05f))
                                        )
                                        Spacer(Modifier.height(12.dp))
                                        Text(
                                            currentDevice.stageTwoTemp.value + Constans.TEMP_UNIT, color = Color.Black,
                                            fontSize = 28.sp, textAlign = TextAlign.Center
                                        )
                                        Spacer(Modifier.height(2.dp))
                                        Text(
                                            (if (currentDevice.currentStage == "2") "\u5269\u4f59" else "") + " "
                                                    + currentDevice.stageTwoTime.value + "\u5206\u949f",
                                            color = ThemeColors.colorOf(
                                                if (currentDevice.currentStage == "2") JIColor.GreenButton64AD92()
                                                else JIColor.BlackDesc40()
                                            ),
                                            fontSize = 12.sp
                                        )
                                        Spacer(Modifier.height(12.dp))
                                    }
                                } else {
                                    Column(
                                        Modifier.align(Alignment.CenterVertically).weight(1f).clickable(
                                            interactionSource = remember { MutableInteractionSource() },
                                            indication = null
                                        ) {
                                            // Tapping the remaining-time column clears firstLoad
                                            // on the first tap and asks for edit mode.
                                            if (firstLoad) {
                                                firstLoad = false
                                            }
                                            isEditing = true
                                        },
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                        Text(
                                            "\u5269\u4f59\u65f6\u95f4",
                                            color = ThemeColors.colorOf(JIColor.BlackDesc40()), fontSize = 12.sp
                                        )
                                        // While editing, a time picker replaces the pill that
                                        // shows the device's remaining minutes.
                                        if (isEditing) {
                                            ValuePicker(
                                                selected = selectedTimePickerKV,
                                                items = timeOptions!!.toMutableList(),
                                                onSelected = {
                                                    selectedTimePickerKV = it
                                                    editCount.value++
                                                },
                                                unit = "\u5206\u949f"
                                            )
                                        } else {
                                            Spacer(Modifier.height(10.dp))
                                            Box(
                                                Modifier.fillMaxWidth().height(48.dp).background(
                                                    ThemeColors.colorOf(JIColor.BrownBackFAF8F7()),
                                                    RoundedCornerShape(24.dp)
                                                ),
                                                contentAlignment = Alignment.Center
                                            ) {
                                                Text(
                                                    currentDevice.remainTime.value + "\u5206\u949f", color = Color.Black,
                                                    fontSize = 16.sp, fontWeight = FontWeight.Medium
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    Divider(
                        Modifier.fillMaxWidth().padding(horizontal = 24.dp),
                        color = ThemeColors.colorOf(JIColor.BlackBack5()), thickness = 1.dp
                    )
                    Row(Modifier.fillMaxWidth().padding(24.dp)) {
                        // The lock button toggles the shared lock value only while lockEnabled is
                        // true. Otherwise the tap does nothing, and the icon is drawn at 0.5
                        // alpha.
                        Box(
                            Modifier.size(48.dp)
                                .background(ThemeColors.colorOf(JIColor.BlackBack3()), RoundedCornerShape(12.dp))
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
                                painterResource(lockIcon), "Button Image",
                                Modifier.size(24.dp).shake(shakeLock)
                                    .graphicsLayer(alpha = if (!lockEnabled) 0.5f else 1f)
                            )
                        }
                        Spacer(Modifier.width(10.dp))
                        // When the device has ENDED, the secondary button opens the reservation
                        // sheet. In every other status it only leaves edit mode.
                        ActionButton(
                            Modifier.weight(1f), secondaryText,
                            backgroundColor = secondaryBackground,
                            textColor = secondaryTextColor,
                            onClick = {
                                if (currentDevice.status.value == DeviceStatus.ENDED) {
                                    showReserveSheet = true
                                } else {
                                    isEditing = false
                                }
                            }
                        )
                        Spacer(Modifier.width(10.dp))
                        // While the device is locked, pressing the primary button vibrates for 100
                        // ms and flips shakeLock to shake the lock icon. When unlocked it only
                        // leaves edit mode.
                        ActionButton(
                            Modifier.weight(1.6f), primaryText,
                            backgroundColor = primaryBackground,
                            textColor = primaryTextColor,
                            borderColor = primaryBackground,
                            onClick = {
                                if (lockState.value) {
                                    vibrator.vibrate(100)
                                    shakeLock = !shakeLock
                                } else {
                                    isEditing = false
                                }
                            }
                        )
                    }
                }
            }
            // Popup menu at a fixed offset from the top-end corner, opened from the title bar
            // icon. Picking a row records its index and closes the menu.
            PopupMenu(
                expanded = showMenu,
                offsetX = 36.dp,
                offsetY = 80.dp,
                modifier = Modifier.align(Alignment.TopEnd)
            ) {
                titles.forEachIndexed { i, title ->
                    Row(
                        Modifier.clickable {
                            menuIndex = i
                            showMenu = false
                        }.padding(horizontal = 16.dp, vertical = 12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(painterResource(icons[i]), "", Modifier.size(20.dp))
                        Spacer(Modifier.width(8.dp))
                        Text(title, color = Color.Black, fontSize = 14.sp)
                    }
                }
            }
            // Mode sheet showing the default program name. It closes through its dismiss callback.
            BottomSheet(showModeSheet, { showModeSheet = false }) {
                Column(Modifier.fillMaxWidth().padding(24.dp)) {
                    Text(currentDevice.defaultProgram.name, color = Color.Black, fontSize = 16.sp)
                }
            }
            // Reservation sheet opened by the secondary button in the ENDED state. It shows the
            // remembered day label and the clock values captured at first composition.
            BottomSheet(showReserveSheet, { showReserveSheet = false }) {
                Column(Modifier.fillMaxWidth().padding(24.dp)) {
                    Text("$dayText $hour:$minute", color = Color.Black, fontSize = 16.sp)
                }
            }
        }
        // Always enabled, so the system back gesture closes the activity the same way the title
        // bar's back action does.
        BackHandler(true) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getStringExtra returns null when the extra is missing, and toString turns that into the
        // text "null". The check below treats "null" the same as an empty id.
        deviceId = intent.getStringExtra("deviceId").toString()
        // A missing or empty id falls back to the home device at AppHelper.currentHomeIndex, which
        // must be a valid index into deviceList.
        if (deviceId.length == 0 || deviceId == "null") deviceId =
            AppHelper.deviceList[AppHelper.currentHomeIndex].deviceId
        // A missing status extra gives 0, which lands in the when block's else branch until the
        // live status replaces it.
        status = intent.getIntExtra("status", 0)
        recipeId = intent.getStringExtra("recipeId") ?: ""
        LogHelper.loge("status = ${status}")
        // Writes the decor view flags as a raw integer, then ORs in one more flag so the bits set
        // by the first assignment are kept.
        window.decorView.systemUiVisibility = 1280
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or 0x2000

        // Set to portrait orientation (prevent auto-rotation)
        requestedOrientation = 1
        // setContent runs only after deviceId, status and recipeId are set, so ProgramContent
        // reads final values on its first composition.
        setContent {
            ProgramContent()
        }
    }
}
