/*
 * Builds the home screen: a horizontal pager with one page per entry of AppHelper.deviceList, a
 * header with message and add-menu icons, page dots, notice dialogs, a wash control bar and a
 * bottom sheet for wash parameters. HomeScreen only forwards to HomeFragmentContent, which holds
 * the screen's remembered state. A lifecycle observer and several LaunchedEffects do the side
 * work. On resume they reload home data, restore the saved pager index and start a BLE scan when
 * every permission is granted. A 60-second counter stops the scan, and ON_STOP stops it too. The
 * pager position is mirrored into AppHelper.currentHomeIndex, which the control bar, the sheet and
 * the predicted-time request all read, and emptyView is the page for an entry with an empty
 * deviceId.
 */
package com.rallato.app.ui.main

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.util.DisplayMetrics
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.rallato.app.RallaToApplication
import com.rallato.app.R
import com.rallato.app.bloc.bleIdMap
import com.rallato.app.component.BleConnectDialog
import com.rallato.app.component.MagicSheet
import com.rallato.app.component.RallatoMenu
import com.rallato.app.component.NoticeDialog
import com.rallato.app.component.SharePopView
import com.rallato.app.component.TextIconButton
import com.rallato.app.component.WashControlComponent
import com.rallato.app.component.noRippleClickable
import com.rallato.app.component.washdetail.WashParamHomeSheet
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.AppSession
import com.rallato.app.helper.LogHelper
import com.rallato.app.helper.MobAgent
import com.rallato.app.model.BleDevice
import com.rallato.app.model.DeviceStatus
import com.rallato.app.models.JIColor
import com.rallato.app.ui.device.connect.AddDeviceActivity
import com.rallato.app.ui.theme.AppColors
import com.rallato.app.viewmodel.AnimationViewModel
import com.rallato.app.viewmodel.BluetoothViewModel
import com.rallato.app.viewmodel.DeviceViewModel
import java.util.Optional
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

/**
 * Entry point that passes every argument unchanged to HomeFragmentContent. The model defaults to
 * the shared DeviceViewModel.INSTANTCE, so callers normally pass only the height and dialog
 * callbacks.
 */
@Composable
fun HomeScreen(
    model: DeviceViewModel = DeviceViewModel.INSTANTCE,
    onHeightChange: (Int) -> Unit,
    onShowDialog: (@Composable () -> Unit) -> Unit,
    onShowAppointDialog: (@Composable () -> Unit) -> Unit,
    onDialogStatus: (Boolean) -> Unit,
    onAppointDialogStatus: (Boolean) -> Unit
) {
    HomeFragmentContent(
        model,
        onHeightChange,
        onShowDialog,
        onShowAppointDialog,
        onDialogStatus,
        onAppointDialogStatus
    )
}

/**
 * Holds every piece of home-screen state. Flags are remembered per composition, while the device
 * list, the selected index and the scan fields live in AppHelper, so values written here are
 * visible outside this composable. AppHelper.deviceList must hold at least one entry when this
 * first composes, because the current device is seeded from index 0 and the pager reads its page
 * count from the list.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeFragmentContent(
    model: DeviceViewModel,
    onHeightChange: (Int) -> Unit,
    onShowDialog: (@Composable () -> Unit) -> Unit,
    onShowAppointDialog: (@Composable () -> Unit) -> Unit,
    onDialogStatus: (Boolean) -> Unit,
    onAppointDialogStatus: (Boolean) -> Unit
) {
    val context = LocalContext.current
    val scrollState = rememberScrollState()
    // The State object is kept beside its delegate so it can be handed to handlers such as
    // MenuItemClickAction. The share tips, upgrade, notification and app-lower flags follow the
    // same pattern.
    val isShowMenuState = remember { mutableStateOf(false) }
    var isShowMenu by isShowMenuState
    val isShowShareTipsState = remember { mutableStateOf(false) }
    var isShowShareTips by isShowShareTipsState
    var isShowPopup by remember { mutableStateOf(false) }
    var homrScrollEnable by remember { mutableStateOf(true) }
    // Counts seconds, not minutes. The effect keyed on it adds one per second up to 60, and
    // ON_RESUME resets it to 0 so counting starts again.
    var scanMinuteCount by remember { mutableStateOf(0) }
    val scanName = remember { mutableStateOf("") }
    val scanMac = remember { mutableStateOf("") }
    var scanSn by remember { mutableStateOf("") }
    var scanSkuCode by remember { mutableStateOf("") }
    val scanDeviceId = remember { mutableStateOf("") }
    val selecMenuItem = remember { mutableStateOf(0) }
    // Rebuilt on every recomposition. The third entry is added only when there is more than one
    // device, so the third icon in menuIcon is used only then. Indices here match menuIcon and are
    // passed to MenuItemClickAction.
    val menuItem = mutableListOf("添加设备", "扫一扫")
    if (AppHelper.deviceList.size > 1) {
        menuItem.add("设备排序")
    }
    val menuIcon = mutableListOf<Int>(R.drawable.ic_menu_add, R.drawable.ic_home_scan, R.drawable.ic_more_setting)

    // The page count is read through the lambda, so the pager picks up the current size of
    // AppHelper.deviceList instead of a size fixed at creation.
    val pagerState = rememberPagerState(pageCount = {
        AppHelper.deviceList.size
    })

    // Seeded once from the first device and remembered, so later list changes do not replace it
    // here. The State is passed to PagerPageContent.
    val currentDeviceState = remember { mutableStateOf(AppHelper.deviceList[0]) }
    val currentDevice by currentDeviceState
    val coroutineScope = rememberCoroutineScope()
    var isShowLoading by remember { mutableStateOf(false) }
    val isShowAppUpgradeState = remember { mutableStateOf(false) }
    var isShowAppUpgrade by isShowAppUpgradeState
    // Starts true when notifications are disabled for the app. ON_RESUME recomputes it, so coming
    // back from system settings with notifications on hides the notice.
    val showNotificationState = remember {
        mutableStateOf(!NotificationManagerCompat.from(context).areNotificationsEnabled())
    }
    var showNotification by showNotificationState
    val showAppLowerState = remember { mutableStateOf(false) }
    var showAppLower by showAppLowerState
    val isMinibarFull = remember { mutableStateOf(false) }
    var isFullParam by remember { mutableStateOf(false) }
    var isParamChanged by remember { mutableStateOf(false) }
    val bleIds = remember { mutableStateOf(bleIdMap()) }
    val scanModel = remember { mutableStateOf("") }
    val scanImageUrl = remember { mutableStateOf("") }
    val connectableDeviceName = remember { mutableStateOf("") }
    val minijs = remember { mutableStateOf(mutableListOf<BleDevice>()) }
    val currentModeName = remember { mutableStateOf("") }

    // On API 31 (S) and later, the runtime BLUETOOTH_SCAN and BLUETOOTH_CONNECT permissions are
    // checked as well. Older versions check only the legacy Bluetooth permissions and fine
    // location.
    val permissionsG = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        arrayOf(
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION,
        )
    } else {
        arrayOf(
            Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_FINE_LOCATION
        )
    }

    // Recomputed on every recomposition. The list is a key of a LaunchedEffect below, and List
    // equality compares contents. That effect therefore reruns only when the set of missing
    // permissions changes, for example from [BLUETOOTH_SCAN] to [].
    val notGrantedPermissions = permissionsG.filter { permission ->
        ContextCompat.checkSelfPermission(
            context, permission
        ) != PackageManager.PERMISSION_GRANTED
    }

    val systemUiController = rememberSystemUiController()

    //获取蓝牙管理器
    val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    val bluetoothAdapter = bluetoothManager.adapter
    // Any exception while getting the LE scanner gives null. Each startScan and stopScan call in
    // this file uses a null check or ?., so scanning is then skipped.
    val bluetoothLeScanner: BluetoothLeScanner? = try {
        bluetoothAdapter.bluetoothLeScanner
    } catch (e: Exception) {
        null
    }
    // Low-latency mode, all-matches callbacks and aggressive matching report advertisements as
    // quickly as the platform allows. setLegacy(false) also includes extended advertisements.
    // Every scan here passes an empty filter list, so all nearby advertisers are reported.
    val scanSettings = ScanSettings.Builder()
        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
        .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
        .setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE)
        .setLegacy(false).build()

    // Remembered so the count the callback keeps survives recomposition.
    val scanErrorCount = remember { mutableStateOf(0) }

    // A bound model's BLE name found nearby offers to connect it in BleConnectDialog.
    val scanCallback = BleScanCallback(
        coroutineScope, bluetoothAdapter, bluetoothLeScanner, bleIds, scanName, scanMac, scanModel, scanDeviceId, model,
        context, scanImageUrl, connectableDeviceName, minijs, scanSettings, scanErrorCount
    )
        // The first callback is kept, so every start and stop call uses the same object.
        .let { remember { it } }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Created once. The lambda writes through the remembered delegates and uses the first
    // composition's pagerState, coroutineScope, adapter and callback, which stay the same objects
    // across recompositions.
    val lifecycleEventObserver = remember {
        LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    // When the previous count had reached 60, resetting it to 0 changes the timer
                    // effect's key. The effect then relaunches and counts another 60 seconds for
                    // the scan started below.
                    scanMinuteCount = 0
                    AppHelper.currentpage = "home"
                    // Each resume clears scan results, any open connect dialog and the
                    // scan-related fields in AppHelper. The cast requires LocalContext to be an
                    // Activity; any other context type throws ClassCastException here.
                    BluetoothViewModel.INSTANTCE.clearResults()
                    BleConnectDialog.dismissInstance(context as Activity)
                    showNotification = !NotificationManagerCompat.from(context).areNotificationsEnabled()
                    AppHelper.skuCode = ""
                    AppHelper.sn = ""
                    AppHelper.isBackScan = false
                    AppHelper.scanBleArr = emptyList()
                    // The saved index can point past the bound list when that list has shrunk, so
                    // it falls back to 0. Example: index 2 with two bound devices becomes 0.
                    if (AppHelper.currentHomeIndex >= model.uiState.device.bind_list.size) {
                        AppHelper.currentHomeIndex = 0
                    }
                    // Sharing one coroutine makes the share check and the scroll run after
                    // loadHomeData, so both see the reloaded data. Share tips appear when the
                    // reloaded share list has entries.
                    coroutineScope.launch {
                        model.loadHomeData()
                        isShowShareTips = model.uiState.device.share_list.isNotEmpty()
                        pagerState.scrollToPage(AppHelper.currentHomeIndex)
                    }
                    // Missing permissions redirect to PermissionActivity at most once while the
                    // stored flag stays false. The flag is cleared before the activity starts.
                    // Checked again here: the remembered observer would otherwise see the first composition's list.
                    val notGrantedPermissions = permissionsG.filter { ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED }
                    if (notGrantedPermissions.isNotEmpty()) {
                        if (AppSession.INSTANTCE.getPermissionCD()) {
                            AppSession.INSTANTCE.putPermissionCD(false)
                            AppHelper.permissionACName = "进入DemoApp"
                            context.startActivity(Intent(context, PermissionActivity::class.java))
                        }
                    } else if (bluetoothAdapter.isEnabled && bluetoothAdapter.enable()) {
                        val scanner = bluetoothLeScanner
                        if (scanner != null) {
                            coroutineScope.launch {
                                scanner.startScan(emptyList(), scanSettings, scanCallback)
                            }
                        }
                    }
                    // Records a home analytics event on every resume.
                    MobAgent.onEvent("RALLATO_APP_HOME_WTJSB")
                }

                // Saving the page on pause lets the next ON_RESUME scroll back to it through
                // AppHelper.currentHomeIndex.
                Lifecycle.Event.ON_PAUSE -> AppHelper.currentHomeIndex = pagerState.currentPage

                Lifecycle.Event.ON_STOP -> {
                    val notGrantedPermissions = permissionsG.filter { ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED }
                    // The stop calls run only while all permissions are still granted. The LE stop
                    // call also requires the adapter to be on.
                    if (notGrantedPermissions.isEmpty()) {
                        BluetoothViewModel.INSTANTCE.clearResults()
                        BluetoothViewModel.INSTANTCE.stopScanning()
                        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled) {
                            bluetoothLeScanner?.stopScan(scanCallback)
                        }
                    }
                }

                else -> {}
            }
        }
    }

    val useDarkIcons = true
    // Keyed on the lifecycle owner. A new owner gets the same observer, and onDispose removes it
    // from the old one. Adding an observer to a lifecycle that is already resumed replays
    // ON_CREATE through ON_RESUME, so the resume work also runs on first composition.
    DisposableEffect(lifecycleOwner) {
        lifecycleOwner.lifecycle.addObserver(lifecycleEventObserver)
        onDispose { lifecycleOwner.lifecycle.removeObserver(lifecycleEventObserver) }
    }
    // Runs after every successful composition and applies transparent system bars with dark icons
    // again.
    SideEffect {
        systemUiController.setSystemBarsColor(Color.Transparent, darkIcons = useDarkIcons)
    }

    // The pager effect sets this to an animation URL. The composition loads from it, and once both
    // exist the result goes into AnimationViewModel's cache. While this is null, an empty URL spec
    // is passed.
    var urlToPreload by remember { mutableStateOf<String?>(null) }
    val newComposition by rememberLottieComposition(LottieCompositionSpec.Url(urlToPreload ?: ""))
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // rememberSaveable keeps the sheet's open flag across configuration changes, unlike the other
    // flags here, which are plain remember.
    val openBottomSheetState = rememberSaveable { mutableStateOf(false) }
    var openBottomSheet by openBottomSheetState

    // Runs once when the screen enters composition. It loads home data and jumps to page 0. It
    // binds the push registration ID only when both that ID and the token are non-empty. Then it
    // loads the device list.
    LaunchedEffect(Unit) {
        model.loadHomeData()
        pagerState.scrollToPage(0)
        if (AppHelper.registrationID.isNotEmpty() && AppHelper.mToken.isNotEmpty()) {
            model.bindRegistrationId(AppHelper.registrationID)
            LogHelper.loge("registrationID = " + AppHelper.registrationID)
        }
        model.loadDeviceList()
    }

    // Uses the same once-per-flag redirect as ON_RESUME, with one extra condition: the
    // application's tracked activity must be a MainActivity. With nothing missing and Bluetooth
    // on, it starts the scan directly.
    LaunchedEffect(notGrantedPermissions) {
        if (notGrantedPermissions.isNotEmpty()) {
            if (AppSession.INSTANTCE.getPermissionCD()) {
                AppSession.INSTANTCE.putPermissionCD(false)
                AppHelper.permissionACName = "进入DemoApp"
                // If the reference is null or holds another activity type, the redirect is skipped
                // even though the flag has already been set to false above.
                val activity = (context.applicationContext as RallaToApplication).activityRef?.get()
                if (activity != null && activity is MainActivity) {
                    context.startActivity(Intent(context, PermissionActivity::class.java))
                }
            }
        } else if (bluetoothAdapter.isEnabled && bluetoothAdapter.enable()) {
            bluetoothLeScanner?.startScan(emptyList(), scanSettings, scanCallback)
        }
    }

    // 扫描一分钟后停止
    LaunchedEffect(scanMinuteCount) {
        // Each increment changes this effect's key, so the next recomposition cancels the running
        // launch and starts a new one, which waits another second. After about 60 seconds the
        // launch keyed on 60 skips the loop and stops the scan.
        while (scanMinuteCount < 60) {
            delay(1000L)
            scanMinuteCount++
        }
        if (scanMinuteCount >= 60 && bluetoothAdapter.isEnabled) {
            bluetoothLeScanner?.stopScan(scanCallback)
        }
    }

    val density = LocalDensity.current.density
    // Converts the real display size from pixels to dp by dividing by density. Example: 1080 px at
    // density 3.0 gives 360. Before API 30 the metrics keep their default of 0, which gives (0,
    // 0).
    val screenSize = remember(context) {
        val dm = DisplayMetrics()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            context.display?.getRealMetrics(dm)
        }
        Pair(dm.widthPixels / density, dm.heightPixels / density)
    }

    // Runs on first composition and on each change of openBottomSheet. It returns early while the
    // sheet is open or when no user mode stats were chosen. Otherwise it checks parameters against
    // their defaults, requests a predicted run time for the current device and mode with the
    // chosen stats, and hides the sheet.
    LaunchedEffect(openBottomSheet) {
        LogHelper.loge(
            "home ------11111111111111  AppHelper.currentDevice.currentDeviceMode.get().modeStatsList2 ==== "
                    + AppHelper.currentDevice.currentDeviceMode.get().modeStatsList2
        )
        if (openBottomSheet || AppHelper.userDeviceModeStatsList.isEmpty()) {
            return@LaunchedEffect
        }
        LogHelper.loge(
            "launched Homescreen sheet hide() -------- "
                    + AppHelper.currentDevice.currentDeviceMode.get().modeStatsList
        )
        // The default check runs only for an unused or ended device; in other states
        // isParamChanged keeps its previous value. The loop stops at the first value that differs
        // from its default, so the flag ends true if any value differs. Example: values [1, 2]
        // with defaults [1, 3] give false, then true, then break.
        if (currentDevice.workState.value == DeviceStatus.UNUSED || currentDevice.workState.value == DeviceStatus.ENDED) {
            for (item in AppHelper.currentDevice.currentDeviceMode.get().modeStatsList.flatten()) {
                isParamChanged = item.value != item.defaultValue
                LogHelper.loge(
                    "isParamChanged = " + isParamChanged + "  item.value = " + item.value
                            + " item.defaultValue = " + item.defaultValue
                )
                if (isParamChanged) {
                    break
                }
            }
        }
        LogHelper.loge(
            "----------------isParamChanged = " + isParamChanged + "  modestatsList = "
                    + AppHelper.currentDevice.currentDeviceMode.get().modeStatsList + " "
        )
        // Each chosen stat becomes a map of three string entries: id, value and code, each
        // converted with toString.
        val modeStats = AppHelper.userDeviceModeStatsList.map { stats ->
            mapOf(
                "userDeviceModeStatsId" to stats.id.toString(),
                "value" to stats.value.toString(),
                "code" to stats.code.toString()
            )
        }
        model.fetchPredictExecTime(
            AppHelper.deviceList[AppHelper.currentHomeIndex].deviceId,
            AppHelper.deviceList[AppHelper.currentHomeIndex].currentMode.id,
            Optional.of(modeStats)
        )
        // hide() animates the sheet away. invokeOnCompletion runs on normal completion and on
        // cancellation, and the flag is cleared only if the sheet is no longer visible by then.
        coroutineScope.launch { sheetState.hide() }.invokeOnCompletion {
            if (!sheetState.isVisible) {
                openBottomSheet = false
            }
        }
    }

    // Restarts whenever the pager's current page changes. It stores the new index and clears the
    // chosen mode stats, so the sheet-close effect does not send one device's choices for another.
    LaunchedEffect(pagerState.currentPage) {
        LogHelper.loge("pagerState.currentPage =============================" + pagerState.currentPage)
        val item = AppHelper.deviceList[pagerState.currentPage]
        LogHelper.loge("pagerState.currentPage =============================" + pagerState.currentPage)
        AppHelper.currentHomeIndex = pagerState.currentPage
        AppHelper.userDeviceModeStatsList = emptyList()
        // A mode time that converts to 45 replaces the device's shown time. A value of 0 leaves
        // the previous value in place.
        val tempTime = item.currentMode.predictExecTime.toInt()
        if (tempTime != 0) {
            item.predictExecTime.value = tempTime
        }
        LogHelper.loge("tempTime ======== " + tempTime + "   item.predictExecTime.value ====== " + item.predictExecTime.value)
        // A transition animation is preloaded only when the device is flagged in isShowTransAni,
        // its URL is non-empty and the per-device session check allows it. Setting urlToPreload
        // starts the Lottie load declared above.
        if (AppHelper.isShowTransAni.isNotEmpty() && pagerState.currentPage < AppHelper.deviceList.size
            && AppHelper.isShowTransAni[AppHelper.deviceList[pagerState.currentPage].deviceId] == true
        ) {
            if (AppHelper.deviceList[pagerState.currentPage].transAnimUrl!!.isNotEmpty()
                && AppSession.INSTANTCE.getAnimateCD(item.deviceId)
            ) {
                val url = AppHelper.deviceList[pagerState.currentPage].transAnimUrl!!
                if (url.isNotEmpty()) {
                    urlToPreload = url
                }
            }
        }
        LogHelper.loge("item.deviceId ========= " + item.deviceId)
        // The collector keeps this launch alive and writes each later page to currentHomeIndex.
        // The filter skips the page this launch already handled, and a page change also changes
        // the effect key and cancels this launch.
        val currentPage = pagerState.currentPage
        snapshotFlow { pagerState.currentPage }
            .filter { it != currentPage }
            .collect { page ->
                AppHelper.currentHomeIndex = page
            }
    }

    // content holds the whole home screen and sheetContent holds the parameter sheet. Both read
    // the device at AppHelper.currentHomeIndex.
    MagicSheet(
        isOpen = openBottomSheet,
        sheetState = sheetState,
        onDismiss = {
            openBottomSheet = false
        },
        content = {
            Box(modifier = Modifier.fillMaxSize()) {
                // beyondViewportPageCount = 0 composes only the visible page, and homrScrollEnable
                // decides whether the user can swipe.
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(0.dp),
                    pageSize = PageSize.Fill,
                    beyondViewportPageCount = 0,
                    pageSpacing = 0.dp,
                    userScrollEnabled = homrScrollEnable,
                    reverseLayout = false,
                    key = null
                ) { page ->
                    if (AppHelper.deviceList[page].deviceId.isEmpty()) {
                        // An entry with an empty deviceId shows the add-device placeholder instead
                        // of a device page.
                        emptyView(notGrantedPermissions)
                    } else {
                        PagerPageContent(page, notGrantedPermissions, openBottomSheetState, pagerState, model, context, coroutineScope,
                            showAppLowerState, currentDeviceState, currentModeName, scanDeviceId.value)
                    }
                }
                if (isShowShareTips) {
                    // Only the first pending share is shown. The click handler receives the State
                    // of the tips flag.
                    val info = model.uiState.device.share_list.first()
                    SharePopView(
                        " 设备共享 " + info.deviceName,
                        info.srcUserName + " 为你分享了设备",
                        info.deviceImgUrl,
                        ShareClickHandler(coroutineScope, model, info, isShowShareTipsState)
                    )
                }
                if (newComposition != null && urlToPreload != null) {
                    // This caching runs during composition and repeats on every recomposition
                    // while both values exist. The !! follow the null checks because delegated
                    // properties are not smart-cast.
                    AnimationViewModel.INSTANTCE.cacheComposition(urlToPreload!!, newComposition!!)
                }
                // Scrollable overlay drawn above the pager. It holds a 48 dp top row with the
                // faint title image, the message icon and the menu button.
                Column(
                    modifier = Modifier
                        .verticalScroll(scrollState)
                        .fillMaxSize()
                        .padding(horizontal = 24.dp)
                        .padding(top = 48.dp, bottom = 24.dp)
                ) {
                    Box {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(48.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // While the mini bar is full, the title and both icons are hidden.
                            if (!isMinibarFull.value) {
                                Box {
                                    Image(
                                        painterResource(R.drawable.home_title),
                                        "首页Icon",
                                        Modifier
                                            .width(60.dp)
                                            .height(15.dp)
                                            .alpha(0.05F)
                                    )
                                }
                            }
                            Spacer(Modifier.weight(1.0F))
                            if (!isMinibarFull.value) {
                                Box(contentAlignment = Alignment.CenterEnd) {
                                    // The 56 dp end padding places the message icon to the left of
                                    // the add icon, which shares this end-aligned box.
                                    Box(modifier = Modifier.padding(end = 56.dp)) {
                                        Icon(
                                            painterResource(R.drawable.icon_msg),
                                            "消息",
                                            Modifier
                                                .size(24.dp)
                                                .clickable(
                                                    interactionSource = remember { MutableInteractionSource() },
                                                    indication = null,
                                                    onClick = OpenMsgTypeaAction(context)
                                                )
                                        )
                                    }
                                    // Tapping the add icon only raises isShowMenu. The mask and
                                    // RallatoMenu below react to that flag.
                                    Box(
                                        modifier = Modifier.clickable(
                                            interactionSource = remember { MutableInteractionSource() },
                                            indication = null
                                        ) {
                                            isShowMenu = true
                                        },
                                        contentAlignment = Alignment.CenterEnd
                                    ) {
                                        Icon(
                                            painterResource(R.drawable.home_add),
                                            "添加",
                                            Modifier.size(24.dp)
                                        )
                                    }
                                }
                            }
                        }
                        val unreadCount = model.uiState.user.unread_count
                        // A red 8 dp dot appears when the unread count is positive and the mini
                        // bar is not full. The 64 dp box aligned top end, with 9 dp top padding,
                        // positions it near the end of the header row.
                        if (unreadCount.toLong() > 0L && !isMinibarFull.value) {
                            Box(
                                modifier = Modifier
                                    .align(Alignment.TopEnd)
                                    .width(64.dp)
                                    .padding(top = 9.dp)
                            ) {
                                Box(
                                    modifier = Modifier
                                        .size(8.dp)
                                        .background(Color(0xFFFF3B30), RoundedCornerShape(20.dp)),
                                    contentAlignment = Alignment.Center
                                ) {
                                }
                            }
                        }
                    }
                }
                if (!isMinibarFull.value) {
                    // One dot per device. The current page's dot is 16 dp wide at 40% black
                    // opacity; the others are 8 dp wide at 20%.
                    Row(
                        modifier = Modifier
                            .height(20.dp)
                            .fillMaxWidth()
                            .align(Alignment.BottomCenter),
                        horizontalArrangement = Arrangement.Center
                    ) {
                        for (index in 0 until AppHelper.deviceList.size) {
                            val dotColor = Color.Black.copy(alpha = if (pagerState.currentPage == index) 0.4F else 0.2F)
                            Box(
                                modifier = Modifier
                                    .padding(3.dp)
                                    .background(dotColor, RoundedCornerShape(3.dp))
                                    .width(if (pagerState.currentPage == index) 16.dp else 8.dp)
                                    .height(5.dp)
                            )
                        }
                    }
                }
                val appVersion = DeviceViewModel.INSTANTCE.uiState.version.appVersion
                // Versions are compared by removing the dots and reading the rest as an integer.
                // Example: 1.2.3 becomes 123 and 1.2.4 becomes 124, so a server version of 1.2.4
                // against 1.2.3 raises the notice. An empty server version gives 0.
                val latestVersion = if (appVersion.isNotEmpty()) {
                    DeviceViewModel.INSTANTCE.uiState.version.appVersion.replace(".", "").toInt()
                } else {
                    0
                }
                if (latestVersion > AppHelper.versionName.replace(".", "").toInt()) {
                    // This line only raises the flag. Lowering it is left to the dismiss handler
                    // that receives its State.
                    isShowAppUpgrade = true
                }
                // Shown only when the session check allows it. The sixth argument is true for any
                // upgradeRemindMode other than 1.
                if (isShowAppUpgrade && AppSession.INSTANTCE.getUpgradeCD()) {
                    val desc = model.uiState.version.desc
                    NoticeDialog(
                        "软件升级提醒",
                        desc!!,
                        "立即升级",
                        "忽略",
                        isShowAppUpgrade,
                        model.uiState.version.upgradeRemindMode.toInt() != 1,
                        {},
                        OpenAppMarketAction(context),
                        DismissUpgradeAction(isShowAppUpgradeState)
                    )
                }
                // Shown while notifications are off and the session check allows it. ON_RESUME
                // recomputes showNotification, so returning with notifications enabled hides the
                // notice.
                if (showNotification && AppSession.INSTANTCE.getNotificationCD()) {
                    NoticeDialog(
                        "\"DemoApp\" 想给你发送通知",
                        "通知可能包含提醒、声音、图标标记。这些可在\"设置\"中配置",
                        "允许",
                        "不允许",
                        showNotification,
                        false,
                        {},
                        EnableNotificationAction(coroutineScope, showNotificationState, context),
                        ShowNotificationAction(showNotificationState)
                    )
                }
                // showAppLowerState is also passed to PagerPageContent; both the dialog's handlers
                // and the page share that one State.
                if (showAppLower) {
                    NoticeDialog(
                        "温馨提示",
                        "当前App版本不支持该设备",
                        "去升级",
                        "忽略",
                        showAppLower,
                        false,
                        {},
                        OpenAppStoreAction(context, showAppLowerState),
                        HideAppLowerAction(showAppLowerState)
                    )
                }
                // A full-screen mask that closes the menu on an outside tap. It is placed before
                // RallatoMenu so the menu draws on top of it.
                if (isShowMenu) {
                    Box(
                        Modifier
                            .fillMaxSize()
                            .noRippleClickable {
                                isShowMenu = false
                            }
                    )
                }
                RallatoMenu(
                    isShowMenu,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .offset(x = 24.dp)
                ) {
                    // The index passed to each row's handler must stay in step with menuIcon. The
                    // third row exists only when there is more than one device.
                    menuItem.forEachIndexed { index, item ->
                        Row(
                            modifier = Modifier
                                .clickable(onClick = MenuItemClickAction(index, notGrantedPermissions, context, selecMenuItem, isShowMenuState))
                                .padding(horizontal = 16.dp, vertical = 12.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(painterResource(menuIcon[index]), item, Modifier.size(20.dp))
                            Text(item, Modifier.padding(start = 8.dp))
                        }
                    }
                }
                // The current index is used only when the list is non-empty and the index is
                // inside the bound list. Otherwise a fixed text is passed as the id.
                val deviceId = if (AppHelper.deviceList.size > 0
                    && AppHelper.currentHomeIndex < model.uiState.device.bind_list.size
                ) {
                    AppHelper.deviceList[AppHelper.currentHomeIndex].deviceId
                } else {
                    "not found deviceId"
                }
                // While the device is running, the shown name comes from its current mode;
                // otherwise it comes from the device's own modeName.
                val homeDevice = AppHelper.deviceList[AppHelper.currentHomeIndex]
                // onFullChange toggles full mode and reports 0 to onHeightChange when full and 1
                // when not.
                WashControlComponent(
                    isFull = isFullParam,
                    deviceId = deviceId,
                    modeName = if (homeDevice.running) homeDevice.currentMode.chineseName else homeDevice.modeName,
                    mode = homeDevice.currentMode,
                    modeCode = homeDevice.currentMode.id,
                    modifier = Modifier.align(Alignment.BottomCenter),
                    onFullChange = {
                        isFullParam = !isFullParam
                        onHeightChange(if (isFullParam) 0 else 1)
                    }
                )
            }
        },
        sheetContent = {
            WashParamHomeSheet(
                AppHelper.deviceList[AppHelper.currentHomeIndex].deviceId,
                AppHelper.deviceList[AppHelper.currentHomeIndex].currentMode.chineseName,
                AppHelper.deviceList[AppHelper.currentHomeIndex].currentMode,
                isWorking = currentDevice.running,
                onConfirmClick = {
                    coroutineScope.launch { sheetState.hide() }.invokeOnCompletion {
                        // Clearing the flag after the sheet hides triggers the openBottomSheet
                        // effect, which sends the chosen stats for a predicted run time.
                        if (!sheetState.isVisible) {
                            openBottomSheet = false
                        }
                    }
                },
                onCancelClick = {
                    coroutineScope.launch { sheetState.hide() }.invokeOnCompletion {
                        if (!sheetState.isVisible) {
                            openBottomSheet = false
                        }
                    }
                }
            )
        }
    )

    // Back is intercepted only while the control is full. It leaves full mode and reports 1, the
    // same as onFullChange does when collapsing.
    BackHandler(isFullParam) {
        if (isFullParam) {
            isFullParam = false
            onHeightChange(1)
        }
    }
}

/**
 * Placeholder page for an entry with an empty deviceId. The missing-permission list comes from the
 * caller's composition. Both the dashed card and its button go to PermissionActivity when any
 * permission is missing, and to AddDeviceActivity otherwise.
 */
@Composable
fun emptyView(notGrantedPermissions: List<String>) {
    val context = LocalContext.current
    Box(modifier = Modifier.fillMaxSize()) {
        Image(
            painterResource(R.drawable.bg_home_zero),
            null,
            Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 104.dp)
        ) {
            Text(
                "添加设备",
                Modifier.padding(start = 22.dp, top = 14.dp),
                color = AppColors.getColor(JIColor.Black()),
                fontSize = 28.sp,
                fontWeight = FontWeight.Light
            )
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp)
                    .align(Alignment.BottomCenter),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(200.dp)
                        .padding(bottom = 46.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {
                            MobAgent.onEvent("RALLATO_APP_HOME_TJSB")
                            if (notGrantedPermissions.isNotEmpty()) {
                                // The name set here differs from the one the automatic redirect in
                                // HomeFragmentContent sets before opening the same activity.
                                AppHelper.permissionACName = "下一步"
                                context.startActivity(Intent(context, PermissionActivity::class.java))
                            } else {
                                // Only the card's tap writes these local log lines. The button
                                // path starts the same activity without them.
                                LogHelper.putLocalLog("==========添加设备入口==========")
                                LogHelper.putLocalLog("首页-加号-添加设备")
                                context.startActivity(Intent(context, AddDeviceActivity::class.java))
                            }
                        },
                    contentAlignment = Alignment.Center
                ) {
                    // Draws a 1 dp dashed white outline with 10 px dashes and 10 px gaps. The
                    // half-transparent fill below is inset by 1 dp, which keeps the dashes
                    // visible.
                    Canvas(modifier = Modifier.fillMaxSize()) {
                        drawRoundRect(
                            color = Color.White,
                            style = Stroke(
                                width = 1.dp.toPx(),
                                pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f), 0f)
                            ),
                            cornerRadius = CornerRadius(16.dp.toPx())
                        )
                    }
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(1.dp)
                            .background(Color.White.copy(alpha = 0.5F), RoundedCornerShape(16.dp))
                    )
                    // The button has its own onClick with the same event and routing as the card
                    // around it.
                    TextIconButton(
                        text = "添加设备",
                        imageResId = R.drawable.ic_add,
                        onClick = {
                            MobAgent.onEvent("RALLATO_APP_HOME_TJSB")
                            if (notGrantedPermissions.isNotEmpty()) {
                                AppHelper.permissionACName = "下一步"
                                context.startActivity(Intent(context, PermissionActivity::class.java))
                            } else {
                                context.startActivity(Intent(context, AddDeviceActivity::class.java))
                            }
                        },
                        imageWidth = 32.dp,
                        imageHeight = 32.dp
                    )
                }
            }
        }
    }
}
