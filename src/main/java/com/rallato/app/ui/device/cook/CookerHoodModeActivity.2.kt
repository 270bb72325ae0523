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
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.rallato.app.R
import com.rallato.app.component.NoFontScaleActivity
import com.rallato.app.component.rememberRotatingAngle
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceFuncItemClone
import com.rallato.app.model.DeviceStatus
import com.rallato.app.ui.theme.ThemeColors2
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.delay
import systemui.rememberSystemUiController
import unnamed.ModeBottomSheetScaffold

class CookerHoodModeActivity : NoFontScaleActivity() {
    /**
     * Read when the activity is constructed, before onCreate replaces it from the intent; throws
     * if currentHomeIndex is outside deviceList.
     */
    var deviceId: String =
        AppHelper.deviceList[AppHelper.currentHomeIndex].deviceId
        private set

    var status: Int = DeviceStatus.UNUSED.code()
        private set

    /**
     * Created as a property initialiser because registerForActivityResult must be called before
     * the activity is started.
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
     * Covers deprecated calls in the body, such as the VIBRATOR_SERVICE lookup.
     */
    @Suppress("DEPRECATION")
    @OptIn(
        ExperimentalMaterial3Api::class
    )
    @Composable
    fun CookerHoodModeContent(model: DeviceViewModel = DeviceViewModel.INSTANTCE) {
        val scope = rememberCoroutineScope()
        val context = LocalContext.current
        // find gives null for an unknown id and indexOf then gives -1, so the next line falls back
        // to the first device; an empty list throws there.
        val devicePosition =
            AppHelper.deviceList.indexOf(AppHelper.deviceList.find { it.deviceId == deviceId })
        var device = AppHelper.deviceList[if (devicePosition > 0) devicePosition else 0]
        var freshAirDevice by remember { mutableStateOf(DeviceFuncItemClone.init("", "", "")) }
        val minTem = remember { mutableStateOf(mutableStateListOf<Any>()) }
        val maxTem = remember { mutableStateOf(mutableStateListOf<Any>()) }
        val loadingVisible = remember { mutableStateOf(mutableStateListOf<Any>()) }
        val historyTemRVDisplayState = remember { mutableStateOf(mutableStateListOf<Any>()) }
        val locationVisible = remember { mutableStateOf(false) }
        val weatherVisible = remember { mutableStateOf(false) }
        val addressVisible = remember { mutableStateOf(false) }
        val floorVisible = remember { mutableStateOf(false) }
        val location = remember { mutableStateOf("") }
        val weatherValue = remember { mutableStateOf("") }
        val description = remember { mutableStateOf(mutableStateListOf<Any>()) }
        val dt = remember { mutableStateOf("") }
        val status = remember { mutableStateOf("") }
        val data = remember { mutableStateOf("") }
        val address = remember { mutableStateOf("") }
        val fastWindy = remember { mutableStateOf(false) }
        val density = LocalDensity.current.density
        val statusBarHeight = AppHelper.getStatusBarHeight(context)

        val rememberRotatingAngle = rememberRotatingAngle(statusBarHeight)

        val configuration = LocalConfiguration.current
        val screenWidthDp = configuration.screenWidthDp.dp
        val screenHeightDp = configuration.screenHeightDp.dp + rememberRotatingAngle
        val timeCountDown = remember { mutableStateOf(false) }
        val appModeStatus =
            remember { mutableStateOf(DeviceStatus.UNUSED.code()) }
        // Uses this.status because the local status state declared above shadows the activity
        // property; the effect keyed on cookerHoodState replaces this starting value after the
        // first composition.
        val deviceMode = remember { mutableStateOf(this.status) }
        val modifyDeviceName = remember { mutableStateOf(false) }
        val review = remember { mutableStateOf(false) }
        val bluetoothOpen = remember { mutableStateOf(false) }
        val wrongRetryVisible = remember { mutableStateOf(false) }
        val fullScreenNews = remember { mutableStateOf(0) }
        val menuItem = listOf(
            "关机",
            "设备消息",
            "更多设置"
        )

        val menuIcon = listOf(
            R.drawable.ic_power,
            R.drawable.ic_dmsg,
            R.drawable.ic_new_setting
        )
        // Real display size in dp; the display is only available from API 30
        val bottomSview = remember(context) {
            val metrics = DisplayMetrics()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                context.display?.let { it.getRealMetrics(metrics) }
            }
            // Below API 30, or when there is no display, metrics stay zero and the pair is (0, 0).
            // Otherwise pixels become dp, e.g. 1080 px at density 2.75 gives about 392.7.
            Pair(metrics.widthPixels / density, metrics.heightPixels / density)
        }


        // remember reads the power state only on first composition; later changes to device do not
        // update this flag.
        val isPowerOn = remember { mutableStateOf(device.isPowered || device.cookerHoodState.value == DeviceStatus.UVSTORAGE) }
        val smoothImmersiveOrFanState = remember { mutableStateOf(false) }
        val smoothCirculateState =
            remember { mutableStateOf(false) }
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        val wifiConfigurationVisible = remember { mutableStateOf(false) }
        val lifecycleOwner = LocalLifecycleOwner.current
        val observer = remember {
            LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    locationVisible.value = false
                }
            }
        }
        val systemUiController = rememberSystemUiController()

        val description1 = remember { mutableStateOf("") }

        val deviceStatusColor = remember { mutableStateOf(ThemeColors2.BlackP40.value()) }
        val deviceRunning = remember { mutableStateOf(R.drawable.ic_working) }
        rememberScrollState()
        val rememberModalBottomSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)


        val listState = rememberLazyListState()
        val testVariant = rememberSaveable { mutableStateOf(false) }

        val useDarkIcons = true
        SideEffect {
            systemUiController.setStatusBarColor(Color.Transparent, darkIcons = useDarkIcons)
            // The observer is remembered, so every composition passes the same instance, and
            // LifecycleRegistry ignores an observer it already holds.
            lifecycleOwner.lifecycle.addObserver(observer)
        }
        // Also runs on first composition, so the status from the intent is replaced by the
        // device's own state.
        LaunchedEffect(device.cookerHoodState.value) {
            deviceMode.value = device.cookerHoodState.value.code()
        }

        // Counts the shutdown timer down while it is active
        LaunchedEffect(smoothCirculateState.value) {
            // Ticks once a second: a countdown of 3 goes 2, 1, 0 over three seconds, then the loop
            // ends. Changing the flag cancels this loop and starts a new one.
            while (smoothCirculateState.value && device.shutdownTimer.countdown.value > 0) {
                delay(1000)
                device.shutdownTimer.countdown.value = device.shutdownTimer.countdown.value - 1
            }
        }

        // Keeps the flag equal to countdown > 0, so reaching zero stops the loop above and a new
        // positive countdown starts it again. Each tick reruns this effect but writes the same
        // true, so the loop is not restarted.
        LaunchedEffect(device.shutdownTimer.countdown.value) {
            smoothCirculateState.value = device.shutdownTimer.countdown.value > 0
        }

        // Runs on every composition; writing an equal value to these states does not cause another
        // recomposition.
        when (deviceMode.value) {
            DeviceStatus.UNUSED.code() -> {
                deviceStatusColor.value = ThemeColors2.BlackP40.value()
                device.isRunning = false
            }

            DeviceStatus.WORKING.code() -> {

                if (device.shutdownTimer.enabled.value && device.shutdownTimer.countdown.value.toInt() > 0) {
                    deviceRunning.value = 0
                    // Above 60 seconds this shows whole minutes by integer division, otherwise
                    // seconds: 150 gives "2分钟后关机", 60 gives "60秒后关机".
                    description1.value =
                        "${if (device.shutdownTimer.countdown.value.toInt() > 60) device.shutdownTimer.countdown.value.toInt() / 60 else device.shutdownTimer.countdown.value}${if (device.shutdownTimer.countdown.value.toInt() > 60) "分钟" else "秒"}后关机"
                } else {
                    deviceRunning.value = R.drawable.ic_working
                    if (device.modeCode.value == "freshAir" || device.modeCode.value == "highTemperCleaning") {
                        // A non-empty description is parsed as an Int and used in place of
                        // device.time; toInt throws on non-numeric text.
                        val time = if (device.description.value.isNotEmpty()) device.description.value.toInt() else device.time.value
                        description1.value = DeviceAppVO.formatMinutesToHHmm(time)
                    }
                    else description1.value = "运行中"
                }
                deviceStatusColor.value = ThemeColors2.Blue66B9CE.value()
                device.isRunning = true
            }

            DeviceStatus.EXCEPTION.code() -> {
                description1.value = "设备异常"
                deviceStatusColor.value = ThemeColors2.RedF66B5D.value()
                deviceRunning.value = R.drawable.ic_exception
                // Keeps cookerHoodState equal to the exception status, so the effect keyed on it
                // sets deviceMode to this same code.
                device.cookerHoodState.value = DeviceStatus.EXCEPTION
            }

            DeviceStatus.INRESERVATION.code() -> {
                description1.value = "预约中"
                deviceStatusColor.value = ThemeColors2.Green64AD92.value()
                deviceRunning.value = R.drawable.ic_inrevertion
                device.isRunning = true
            }

            DeviceStatus.ENDED.code() -> {
                description1.value = "已结束"
                deviceStatusColor.value = ThemeColors2.Blue66B9CE.value()
                deviceRunning.value = R.drawable.ic_done
                device.isRunning = true
            }
        }

        ModeBottomSheetScaffold(
            sheetVisible = testVariant.value,
            sheetState = rememberModalBottomSheetState,
            onDismiss = { testVariant.value = false },
            sheetContent = @Composable {
                ModeSheetMenu(
                    device = device,
                    loadingVisible = loadingVisible,
                    centerRotation = rememberRotatingAngle,
                    listState = listState,
                    modifyDeviceName = modifyDeviceName,
                    locationVisible = locationVisible,
                    activity = this,
                    ctx = context,
                    scope = scope,
                    model = model,
                    resultLauncher = resultLauncher,
                    bluetoothOpen = bluetoothOpen,
                    testVariant = testVariant,
                    smoothImmersiveOrFanState = smoothImmersiveOrFanState,
                    fastWindy = fastWindy,
                    plasmaState = freshAirDevice,
                    weatherValue = weatherValue,
                    address = address,
                    dt = dt,
                    status = status,
                    data = data,
                    description = description,
                    weatherVisible = weatherVisible,
                    addressVisible = addressVisible,
                    floorVisible = floorVisible,
                    timeCountDown = timeCountDown,
                    deviceStatusColor = deviceStatusColor,
                    description1 = description1,
                    deviceMode = deviceMode,
                    location = location,
                    minTem = minTem,
                    maxTem = maxTem,
                    historyTemRVDisplayState = historyTemRVDisplayState,
                    screenWidthDp = screenWidthDp,
                    fullScreenNews = fullScreenNews,
                    colorState = deviceRunning,
                    menuItem = menuItem,
                    loading = wrongRetryVisible,
                    menuIcon = menuIcon
                )
            },
            bottomSheetScaffoldContent = {
                ModeBottomSheetContent(
                    device = device,
                    freshAirDevice = freshAirDevice,
                    scope = scope,
                    sheetState = rememberModalBottomSheetState,
                    sheetVisible = testVariant
                )
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getStringExtra gives null when the extra is absent, and toString() turns that into the
        // text "null", which the check below catches.
        deviceId = intent.getStringExtra("deviceId").toString()
        if (deviceId.isEmpty() || deviceId == "null"
        ) deviceId =
            AppHelper.deviceList[AppHelper.currentHomeIndex].deviceId
        // A missing extra gives 0.
        status = (intent.getIntExtra("status", 0))
        LogHelper.loge("status ==== $status")
        this.window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        // Must follow the assignment above, which replaces all flags; this one adds the light
        // status bar flag to them.
        this.window.decorView.systemUiVisibility =
            this.window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        this.requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContent {
            CookerHoodModeContent()
        }
    }
}
