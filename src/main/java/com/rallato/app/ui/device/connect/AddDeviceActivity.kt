/*
 * Runs the add-device screen. It requests the Bluetooth and location permissions, then runs a BLE
 * scan that a lifecycle observer starts on resume and stops on stop. Advertisements whose device
 * name is a key of bleIdMap are collected into a Compose state list with no repeated addresses,
 * and that list takes the place of the scanning animation. Tapping a found device stores it in
 * DeviceViewModel and opens ChooseWIFIActivity, and the two bottom buttons open ScanActivity
 * (after camera permission) or ChooseDeviceActivity. notGrantedPermissions and
 * showPermissionDialog are shared between the composable and the Activity callbacks. deviceContent
 * must compose once before stopBleScan can read notGrantedPermissions.
 */
package com.rallato.app.ui.device.connect

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle

import androidx.activity.compose.setContent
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
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import coil3.compose.AsyncImage
import coil3.request.ImageRequest

import com.rallato.app.R
import com.rallato.app.bloc.bleIdMap
import com.rallato.app.component.LoadingHelper
import com.rallato.app.component.NoFontScaleActivity
import com.rallato.app.component.NoticeNoButtonDialog
import com.rallato.app.component.TitleBar
import com.rallato.app.component.noRippleClickable
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.MobAgent
import com.rallato.app.model.DeviceSupportList
import com.rallato.app.model.ScanRecord
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.viewmodel.BluetoothViewModel
import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.launch

/**
 * The Activity owns the Compose state that its callbacks also touch. onRequestPermissionsResult
 * clears showPermissionDialog, and onBackPressed and onDestroy reach the scan through stopBleScan.
 */
class AddDeviceActivity : NoFontScaleActivity() {
    private var scanActive = false
    /**
     * Reassigned on every composition of deviceContent with the permissions that are denied at
     * that moment. Because it is lateinit, reading it before the first composition throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var notGrantedPermissions: List<String>
    /**
     * A shared singleton instance. The checkPermission extension below reads its bluetoothAdapter,
     * and stopBleScan stops scanning through it.
     */
    private val viewModel: BluetoothViewModel = BluetoothViewModel.INSTANTCE
    private var hintText = ""
    private var titleText = ""

    /**
     * This is Compose state held on the Activity, so both the composable and
     * onRequestPermissionsResult can flip it. While it is true, deviceContent draws a dimming
     * overlay and the camera permission notice.
     */
    var showPermissionDialog by mutableStateOf(false)

    @SuppressLint("MissingPermission")
    fun stopBleScan() {
        // When any required permission is still denied, nothing is stopped. The
        // MissingPermission-suppressed call therefore only runs once every permission in the list
        // has been granted.
        if (notGrantedPermissions.isEmpty()) {
            viewModel.stopScanning()
        }
    }

    // 1 可扫描，2 蓝牙未开启，3 缺少蓝牙或定位权限
    private fun BluetoothViewModel.checkPermission(): Int =
        if (!AppHelper.checkBlePermissions(this@AddDeviceActivity)) 3 else if (bluetoothAdapter?.isEnabled != true) 2 else 1

    /**
     * Builds all of the screen's state, the permission request, the scan callback and the
     * lifecycle observer, and then the layout. Values inside remember survive recomposition. The
     * plain locals (bleImage, bgHeight, bleStatus, showScanAnimation) are rebuilt on every
     * recomposition.
     */
    @Composable
    fun deviceContent() {
        val coroutineScope = rememberCoroutineScope()
        val context = LocalContext.current
        // 状态变量
        val statusText = remember { mutableStateOf("正在扫描中，请将手机尽量靠近要添加的设备") }
        // Bottom hint shown under the content; it starts with the same message the found-devices
        // branch restores.
        val hintMessage = remember { mutableStateOf("请确保智能设备已连接电源，且位于手机附近") }
        var statusColor by remember { mutableStateOf(RustColors.toColor(JIColor.BlackDesc40())) }
        var hintColor by remember { mutableStateOf(RustColors.toColor(JIColor.BlackDesc40())) }
        // These are the empty-state defaults: the empty background under a 150.dp spacer. They are
        // replaced further down whenever the adapter is disabled.
        var bleImage: Int = R.drawable.bg_empy_ble
        var bgHeight: Dp = 150.dp
        // Adding to this snapshot list from the scan callback recomposes the screen. Once the list
        // is non-empty, it swaps the empty-state animation for bleListContent.
        val scanSuccessList by remember { mutableStateOf(mutableStateListOf<ScanRecord>()) }
        // Computed once for the lifetime of this composition. Its keys are the advertised device
        // names that count as supported devices.
        val bleIdMapState by remember { mutableStateOf(bleIdMap()) }
        // Holds the last checkPermission code (1, 2 or 3) written on ON_RESUME, and it is 0 before
        // the first resume. Because it is state, each write recomposes.
        var scanState by remember { mutableStateOf(0) }
        // A plain local, not Compose state. The lifecycle observer assigns it, and the manual-add
        // click puts it into the analytics event as a string.
        var bleStatus = 0
        // The cast to BluetoothManager throws if the system returns no Bluetooth service.
        val bluetoothAdapter =
            (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        // 蓝牙扫描回调
        val bleScanCallback = object : ScanCallback() {
            @SuppressLint("MissingPermission")
            override fun onScanResult(callbackType: Int, result: ScanResult) {
                super.onScanResult(callbackType, result)
                val address = result.device.address
                // A null device name becomes "" and is then looked up as a key, so unnamed devices
                // only pass if bleIdMap contains an empty-string key.
                if (bleIdMapState.containsKey(result.device.name ?: "")) {
                    var isExisted = false
                    // A linear search by MAC address. Repeated advertisements from one device
                    // arrive many times per second, and this keeps it to a single row. For
                    // example, three results from the same address yield one record.
                    for (scanRecord in scanSuccessList) {
                        if (scanRecord.deviceId == address) {
                            isExisted = true
                            break
                        }
                    }
                    if (!isExisted) {
                        // The record starts with 0 and the advertised name; the address is
                        // attached as deviceId right after.
                        val record = ScanRecord(0, result.device.name ?: "")
                        record.deviceId = address
                        scanSuccessList.add(record)
                    }
                }
            }
        }
        // From Android 12 (API S) on, BLUETOOTH_SCAN and BLUETOOTH_CONNECT are runtime
        // permissions, so they are requested only there. Older versions get the legacy pair plus
        // fine location, which BLE scanning needs.
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf(
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION,
            )
        } else {
            arrayOf(
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        }

        // 检查哪些权限未被授予
        val deniedPermissions = permissions.filter {
            ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
        }
        // Assigned during composition, so stopBleScan and the effect below see the denials as of
        // the latest recomposition.
        notGrantedPermissions = deniedPermissions
        // Keyed on the denied list, and List equality compares contents. The request is therefore
        // re-sent only when the set of denied permissions changes between compositions. Request
        // code 0 is shared with the camera request.
        LaunchedEffect(deniedPermissions) {
            if (notGrantedPermissions.isNotEmpty()) {
                // 触发权限申请
                ActivityCompat.requestPermissions(
                    context as Activity,
                    notGrantedPermissions.toTypedArray(),
                    0
                )
            }
        }
        // Runs once when deviceContent enters composition. It only rewrites the texts if scanState
        // is 1 and records already exist at that moment.
        LaunchedEffect(Unit) {
            if (scanState == 1 && scanSuccessList.isNotEmpty()) {
                statusText.value = "找到${scanSuccessList.size}台设备"
                statusColor = RustColors.toColor(JIColor.BlackDesc40())
                hintMessage.value = "请确保智能设备已连接电源，且位于手机附近"
                hintColor = RustColors.toColor(JIColor.BlackDesc40())
            }
        }
        // 蓝牙状态监听
        val lifecycleOwner = LocalLifecycleOwner.current
        // Remembered, so one observer instance persists across recompositions. ON_RESUME
        // re-evaluates permissions and the adapter each time the screen returns, for example from
        // the system permission dialog or the Bluetooth settings.
        val lifecycleObserver = remember {
            object : LifecycleEventObserver {
                @SuppressLint("MissingPermission")
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_STOP) {
                        // The ?. skips the call when bluetoothLeScanner is null, which the
                        // platform returns while Bluetooth is off.
                        bluetoothAdapter.bluetoothLeScanner?.stopScan(bleScanCallback)
                    }
                    if (event == Lifecycle.Event.ON_RESUME) {
                        // Codes come from checkPermission: 3 means permissions are missing, 2
                        // means the adapter is off, and 1 means scanning can start. Only code 1
                        // and the fallback branch start a scan.
                        bleStatus = viewModel.checkPermission()
                        scanState = bleStatus
                        if (bleStatus == 1) {
                            bluetoothAdapter.bluetoothLeScanner?.startScan(bleScanCallback)
                            statusText.value = ""
                            statusColor = RustColors.toColor(JIColor.BlackDesc40())
                        } else if (bleStatus == 2) {
                            // Raising this flag also shows the camera permission notice drawn at
                            // the bottom of deviceContent.
                            showPermissionDialog = true
                            statusText.value = "需要开启蓝牙以便查找附近蓝牙设备"
                            statusColor = RustColors.toColor(JIColor.BlackDesc40())
                        } else if (bleStatus == 3) {
                            statusText.value = "需要允许权限以便查找附近蓝牙设备"
                            statusColor = RustColors.toColor(JIColor.BlackDesc40())
                        } else {
                            bluetoothAdapter.bluetoothLeScanner?.startScan(bleScanCallback)
                            statusText.value = ""
                            statusColor = RustColors.toColor(JIColor.BlackDesc40())
                        }
                    }
                }
            }
        }
        // SideEffect runs after every successful recomposition. LifecycleRegistry ignores an
        // observer it already holds, so the observer is registered only once. On that first
        // registration the registry replays events up to the current state, so ON_RESUME reaches
        // the observer at once if the Activity is already resumed.
        SideEffect {
            lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
        }

        var showScanAnimation = true
        // Checked on every composition. With Bluetooth off, the status text changes, the image
        // becomes bg_connect with a 100.dp spacer, and the scanning GIF is hidden.
        if (!bluetoothAdapter.isEnabled) {
            statusText.value = "需开启蓝牙以便查找附近蓝牙设备"
            bleImage = R.drawable.bg_connect
            bgHeight = 100.dp
            showScanAnimation = false
        }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White)
        ) {
            // The 196.dp bottom padding keeps the list and images clear of the hint and button
            // column aligned to the bottom of the Box.
            Column(modifier = Modifier.fillMaxWidth().padding(bottom = 196.dp)) {
                TitleBar(
                    title = "", onBackClicked = { finish() }
                )
                Text(
                    "添加设备",
                    modifier = Modifier.padding(top = 32.dp).padding(horizontal = 24.dp),
                    color = RustColors.toColor(JIColor.Black()),
                    fontSize = 28.sp,
                    fontWeight = FontWeight.Light,
                )
                Text(
                    statusText.value,
                    modifier = Modifier.padding(horizontal = 24.dp).padding(bottom = 12.dp),
                    color = statusColor,
                    fontSize = 12.sp,
                )
                // The status text is rewritten here on each composition with the current count.
                // For example, three records show "找到3台设备".
                if (scanSuccessList.isNotEmpty()) {
                    statusText.value = "找到${scanSuccessList.size}台设备"
                    bleListContent(items = scanSuccessList)
                } else {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                    ) {
                        // The GIF and the background image sit in the same Box and overlap. The
                        // image is pushed down by the bgHeight spacer.
                        if (showScanAnimation) {
                            Column(modifier = Modifier.fillMaxWidth()) {
                                AsyncImage(
                                    model = ImageRequest.Builder(LocalContext.current)
                                        .data(R.drawable.ani_bleconnect)
                                        .build(),
                                    contentDescription = "GIF",
                                    modifier = Modifier
                                        .width(375.dp)
                                        .align(Alignment.CenterHorizontally),
                                )
                            }
                        }
                        Column(modifier = Modifier.fillMaxWidth()) {
                            Spacer(modifier = Modifier.height(bgHeight))
                            Image(
                                painter = painterResource(id = bleImage),
                                contentDescription = "背景图",
                                modifier = Modifier
                                    .size(195.dp, 340.dp)
                                    .align(Alignment.CenterHorizontally),
                            )
                        }
                    }
                }
            }
            // Aligned to the bottom of the outer Box and drawn over the content column, with 36.dp
            // of bottom margin.
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .padding(start = 24.dp, end = 24.dp, bottom = 36.dp),
            ) {
                // 底部提示文本
                Text(
                    hintMessage.value,
                    color = hintColor,
                    fontSize = 12.sp,
                )

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 32.dp)
                ) {
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .height(100.dp)
                            .background(RustColors.toColor(JIColor.BlackBack3()), RoundedCornerShape(12.dp))
                            .noRippleClickable {
                                // Without camera permission, the explanatory dialog is shown and
                                // the camera permission is requested with code 0.
                                // onRequestPermissionsResult then opens ScanActivity only if it
                                // was granted.
                                if (ContextCompat.checkSelfPermission(
                                        context, Manifest.permission.CAMERA
                                    ) != PackageManager.PERMISSION_GRANTED
                                ) {
                                    showPermissionDialog = true
                                    ActivityCompat.requestPermissions(
                                        context as Activity, arrayOf(Manifest.permission.CAMERA), 0
                                    )
                                } else {
                                    // Both paths set the same two AppHelper.FRP slots before
                                    // ScanActivity is started, here and in
                                    // onRequestPermissionsResult.
                                    AppHelper.FRP[0] = "scan"
                                    AppHelper.FRP[1] = "2"
                                    startActivity(Intent(context, ScanActivity::class.java))
                                }
                            }
                    ) {
                        Spacer(modifier = Modifier.height(20.dp))
                        AsyncImage(
                            model = R.drawable.ic_scan,
                            contentDescription = null,
                            modifier = Modifier
                                .width(24.dp)
                                .align(Alignment.CenterHorizontally),
                        )
                        Spacer(modifier = Modifier.height(10.dp))
                        Text(
                            "扫一扫",
                            color = Color.Black,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                        )
                    }
                    Spacer(modifier = Modifier.width(16.dp))
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .height(100.dp)
                            .background(RustColors.toColor(JIColor.BlackBack3()), RoundedCornerShape(12.dp))
                            .noRippleClickable {
                                // The scan is stopped before leaving for manual selection, and
                                // then an analytics event is sent with bleStatus under the
                                // "status" key.
                                stopBleScan()
                                startActivity(
                                    Intent(
                                        this@AddDeviceActivity,
                                        ChooseDeviceActivity::class.java
                                    )
                                )
                                var eventMap = mutableMapOf<String, String>()
                                eventMap["status"] = bleStatus.toString()
                                MobAgent.onEvent(
                                    "RALLATO_APP_SBTJ_SDTJ",
                                    eventMap
                                )
                            }
                    ) {
                        Spacer(modifier = Modifier.height(20.dp))
                        AsyncImage(
                            model = R.drawable.ic_handadd,
                            contentDescription = null,
                            modifier = Modifier
                                .width(24.dp)
                                .align(Alignment.CenterHorizontally),
                        )
                        Spacer(modifier = Modifier.height(10.dp))
                        Text(
                            "手动添加",
                            color = Color.Black,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                        )
                    }
                }
            }
        }
        // A 20%-black overlay is drawn under the dialog. Dismissing the dialog clears the flag,
        // and that removes both the overlay and the dialog.
        if (showPermissionDialog) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.2f))
            )
            NoticeNoButtonDialog(
                title = "权限申请提示",
                msg = "“RallaTo”想使用您的相机，用于帮助您进行后续的扫码与设备连接服务",
                showDialog = showPermissionDialog,
                onDismiss = { showPermissionDialog = false })
        }
        // Runs when deviceContent leaves composition. It stops the scan, empties the found list
        // and blanks the status text, so a new composition starts from an empty list.
        DisposableEffect(Unit) {
            onDispose {
                stopBleScan()
                scanSuccessList.clear()
                statusText.value = ""
            }
        }
    }

    /**
     * Lists the found records as tappable rows. A tap hands the chosen record over through the
     * shared DeviceViewModel instance rather than through the Intent.
     */
    @Composable
    fun bleListContent(
        items: List<ScanRecord>,
    ) {
        val receivePropertyScope = rememberCoroutineScope()
        val isLoading = remember { mutableStateOf(false) }
        // Called on every composition of the list, so it uses whatever device_list holds at that
        // moment, including data loaded after onCreate's refresh.
        DeviceSupportList.transfer(DeviceViewModel.INSTANTCE.uiState.device.device_list)
        LazyColumn {
            // Rows follow the snapshot list's order, which is the order in which devices were
            // first seen by the scan callback.
            items(items) { item ->
                Row(
                    modifier = Modifier
                        .padding(bottom = 12.dp)
                        .padding(end = 8.dp, start = 16.dp)
                        .background(RustColors.toColor(JIColor.BlackBack3()), RoundedCornerShape(12.dp))
                        .noRippleClickable {
                            // Only FRP[0] is set on this path. The record is stored in
                            // DeviceViewModel.INSTANTCE.mBleModel before ChooseWIFIActivity
                            // starts.
                            AppHelper.FRP[0] = "manual"
                            DeviceViewModel.INSTANTCE.mBleModel = item
                            startActivity(
                                Intent(
                                    this@AddDeviceActivity, ChooseWIFIActivity::class.java
                                )
                            )
                        }
                ) {
                    Column(
                        modifier = Modifier
                            .padding(start = 12.dp, top = 17.dp, end = 17.dp, bottom = 16.dp)
                            .fillMaxWidth()
                            .weight(1f)
                    ) {
                        Text(
                            item.deviceName,
                            color = RustColors.toColor(JIColor.Black()),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Medium,
                        )
                        Text(
                            "连接设备",
                            color = RustColors.toColor(JIColor.Black()),
                            fontSize = 12.sp,
                        )
                    }
                }
            }
        }
        if (isLoading.value) {
            LoadingHelper(isLoading.value) {}
        }
    }

    /**
     * super.onBackPressed runs before the scan is stopped. stopBleScan still depends on
     * deviceContent having set notGrantedPermissions.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        stopBleScan()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            deviceContent()
        }
        // The device list is refreshed after the content is set, so it runs in parallel with the
        // first composition.
        lifecycleScope.launch { DeviceViewModel.INSTANTCE.loadDeviceList() }
    }

    /**
     * Only IllegalArgumentException is caught here. Any other exception thrown by stopBleScan,
     * such as reading notGrantedPermissions before any composition, propagates out of onDestroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            stopBleScan()
            scanActive = false
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Code 0 is used for both the Bluetooth permission request and the camera request, and
        // ScanActivity is opened only for the camera request, whose single grant result is checked.
        if (requestCode == 0) {
            // grantResults[0] matches the camera permission because the camera request asks for
            // that single permission alone.
            if (permissions.contains(Manifest.permission.CAMERA) &&
                grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
            ) {
                AppHelper.FRP[0] = "scan"
                AppHelper.FRP[1] = "2"
                startActivity(Intent(this, ScanActivity::class.java))
            }
            // The flag is cleared for every result with code 0, including a Bluetooth permission
            // result and a denied camera request.
            showPermissionDialog = false
        }
    }
}
