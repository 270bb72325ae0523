/*
 * Finds nearby Bluetooth devices through the system discovery broadcast, lists those whose names
 * pass a lookup map, and on a tap hands the chosen device's name plus the Wi-Fi details this
 * screen received to ConnectDeviceActivity. onCreate copies the launch extras into fields and
 * notes which permissions are still missing, then sets deviceContent as the UI. On first
 * composition deviceContent registers the discovery receiver once, asks for permissions, and
 * starts the view model scan when every permission is granted. Devices added by the receiver go
 * into a snapshot state list, so the screen recomposes and switches from the empty-state art to
 * bleListContent. Scanning is stopped on back, on leaving the composition and before every
 * navigation, and onDestroy unregisters the receiver.
 */
package com.rallato.app.ui.device.connect

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat

import coil3.compose.AsyncImage
import coil3.request.ImageRequest

import com.rallato.app.R
import com.rallato.app.bloc.bleIdMap
import com.rallato.app.component.NoFontScaleActivity
import com.rallato.app.component.TitleBar
import com.rallato.app.component.LoadingHelper
import com.rallato.app.component.MainButton
import com.rallato.app.component.noRippleClickable
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.http.WebSocketClient
import com.rallato.app.model.BleDevice
import com.rallato.app.models.DeviceChildBle
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.viewmodel.BluetoothViewModel

class ScanBleActivity : NoFontScaleActivity() {
    /**
     * Taken from the INSTANTCE member of BluetoothViewModel; every scan start, stop and clear on
     * this screen goes through this one reference.
     */
    private val viewModel = BluetoothViewModel.INSTANTCE
    /**
     * Despite its name, holds the permissions that were not yet granted when onCreate ran.
     */
    private lateinit var grantedPermissions: List<String>
    /**
     * These five strings come from the launching intent and are forwarded unchanged to whichever
     * connect activity is started next.
     */
    private var wifiName=""
    private var wifiPsw=""
    private var modeId=""
    private var showWifiName=""
    private var deviceSerialId=""
    private lateinit var receiver: BroadcastReceiver
    /**
     * Guards receiver registration, because the deviceContent body re-runs on every recomposition
     * and would otherwise register a new receiver each time.
     */
    private var registered = false


    /**
     * Default back handling runs first and finishes the activity; the scan results are then
     * cleared and scanning stopped.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        viewModel.clearResults()
        viewModel.stopScanning()
    }

    // 需要运行时请求的权限
    private val permissions =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { //31
            // From API 31 the runtime set adds BLUETOOTH_SCAN and BLUETOOTH_CONNECT, which only
            // exist from that level. The whole array is passed to the permission launcher.
            arrayOf(
                android.Manifest.permission.BLUETOOTH_SCAN,
                android.Manifest.permission.BLUETOOTH_CONNECT,
                android.Manifest.permission.BLUETOOTH_ADMIN,
                android.Manifest.permission.BLUETOOTH,
                android.Manifest.permission.ACCESS_FINE_LOCATION,
            )
        } else {
            // Older releases get only the legacy Bluetooth permissions plus fine location, which
            // classic discovery needs on those versions.
            arrayOf(
                android.Manifest.permission.BLUETOOTH_ADMIN,
                android.Manifest.permission.BLUETOOTH,
                android.Manifest.permission.ACCESS_FINE_LOCATION,
            )
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When an extra is absent, getStringExtra returns null, and toString turns it into the
        // text "null". A missing extra is therefore forwarded as that four-letter string, not as
        // an empty one.
        wifiName=intent.getStringExtra("wifiName").toString()
        wifiPsw=intent.getStringExtra("wifiPsw").toString()
        modeId=intent.getStringExtra("modeId").toString()
        showWifiName=intent.getStringExtra("showWifiName").toString()
        deviceSerialId=intent.getStringExtra("deviceSerialId").toString()
        // 筛选出尚未授予的权限
        grantedPermissions = permissions.filter { ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED }
        setContent {
            deviceContent()
        }
    }

    /**
     * Builds the scan screen. Plain locals such as drawableResId are reset on every recomposition
     * and recomputed from the adapter state. Values wrapped in remember survive across passes.
     */
    @Composable
    fun deviceContent() {
        val coroutineScope = rememberCoroutineScope()
        // The tip text has several writers: the scan callback when nothing was found, the
        // Bluetooth-off check, the device count when the list is non-empty, and the dispose
        // handler.
        val tips = remember {
            mutableStateOf("请将手机尽量靠近要添加的设备")
        }
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        // Three states: null means not asked yet, true means every permission was granted, and
        // false means at least one was denied. The LaunchedEffect below is keyed on this value.
        val permissionState = remember {
            mutableStateOf<Boolean?>(null)
        }
        val contractPermission = ActivityResultContracts.RequestMultiplePermissions()
        val permissionLauncher = rememberLauncherForActivityResult(contractPermission) { result ->
            permissionState.value = result.values.all { it }
        }
        var tipsColor by remember {
            mutableStateOf(RustColors.toComposeColor(JIColor.BlackDesc40()))
        }
        // drawableWidth is used as the height of the spacer above the background picture, not as a
        // width. It is 150dp by default and 100dp when Bluetooth is off.
        var drawableResId = R.drawable.bg_empy_ble
        var drawableWidth = 150.dp
        // A snapshot list kept across recompositions. The receiver below captures this same
        // instance, so each add made from onReceive triggers a recomposition.
        val minijs by remember { mutableStateOf(mutableStateListOf<BleDevice>()) }
        // Computed once. The receiver accepts a device only when this map holds true for the
        // device's name.
        val filterBleIdMap by remember { mutableStateOf(bleIdMap()) }

        if (!registered) {
            registered = true
            // The anonymous receiver closes over minijs and filterBleIdMap from the first
            // composition. Because registration happens only once, those captured instances are
            // the ones it keeps updating.
            receiver = object : BroadcastReceiver() {
                @SuppressLint("MissingPermission")
                override fun onReceive(context: Context?, intent: Intent?) {
                    when (intent?.action) {
                        BluetoothDevice.ACTION_FOUND -> {
                            val device: BluetoothDevice? =
                                intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
                            device?.let {
                                // Names that are null, empty, or the literal text "null" are
                                // dropped before the map lookup.
                                if (it.name != null && it.name.isNotEmpty() && it.name != "null") {
                                    // A name that is missing from the map gives null, not true, so
                                    // unknown devices are skipped.
                                    if(filterBleIdMap[it.name]==true) {
                                        LogHelper.loge("deviceName = "+it.name+"   filterBleid = "+AppHelper.filterBleId)
                                        // The device name fills the first field, the MAC address
                                        // fills the third and sixth, and the remaining fields are
                                        // left empty.
                                        val bleDevice = BleDevice(
                                            it.name,
                                            "",
                                            it.address,
                                            "",
                                            "",
                                            it.address
                                        )
                                        // Discovery can report the same device more than once.
                                        // contains uses BleDevice's equals to decide whether an
                                        // entry is already listed.
                                        if (!minijs.contains(bleDevice)) {
                                            // In back-scan mode a device is listed only if
                                            // AppHelper.scanBleArr has an entry whose bleNum
                                            // equals the device name and is non-empty. For
                                            // example, a device named X1 appears only when
                                            // scanBleArr holds bleNum X1. If scanBleArr is empty,
                                            // nothing is added.
                                            if (AppHelper.isBackScan) {
                                                val filterBlueVO = DeviceChildBle("", "", "")
                                                if (AppHelper.scanBleArr.isNotEmpty()) {
                                                    val filterBlueVO =
                                                        AppHelper.scanBleArr.find { it.bleNum == bleDevice.localName }
                                                    LogHelper.loge("  filterBlueVO ===" + filterBlueVO?.bleNum)
                                                    if (filterBlueVO != null) {
                                                        if (filterBlueVO.bleNum.isNotEmpty()) {
                                                            minijs.add(bleDevice)
                                                        }
                                                    }
                                                }
                                            } else {
                                                // Outside back-scan mode, every device that passed
                                                // the name-map check is listed.
                                                minijs.add(bleDevice)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Only ACTION_FOUND is subscribed, which matches the single case handled in onReceive.
            val filter = IntentFilter(BluetoothDevice.ACTION_FOUND)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Android 13 and later require an export flag. Not exported stops other apps from
                // sending to this receiver, while system discovery broadcasts still arrive.
                registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED)
            } else {
                registerReceiver(receiver, filter)
            }
        }

        var deviceList1 by remember {
            mutableStateOf(emptyList<BleDevice>().toMutableList())
        }

        // On the first composition the key is null, so the permission dialog is launched. The
        // launcher's result changes the key, which restarts this effect with either true or false.
        LaunchedEffect(permissionState.value) {

            if (permissionState.value == null) {
                // 弹出权限申请窗
                permissionLauncher.launch(permissions)
            } else {
                // A false result does nothing, and the dialog is not shown again, so no scan
                // starts. On true the list and the view model results are cleared before scanning
                // begins.
                if(permissionState.value?:false) {
                    minijs.clear()
                    viewModel.clearResults()
                    //开始扫描设备
                    viewModel.startScanning {
                        // This runs whenever the view model invokes the callback. If no device has
                        // been listed by then, the tip switches to the no-device message in red.
                        if (minijs.size == 0) {
                            tips.value = "未发现设备请手动添加"
                            tipsColor =
                                RustColors.toComposeColor(JIColor.RedErrorTextFF6885D())
                        }
                    }
                }
            }
        }

        var bluetoothEnabled = true
        // With the adapter off, the tip, the picture and the spacer height change, and the
        // animated image below is hidden. This check is repeated on each recomposition.
        if (!bluetoothAdapter.isEnabled) {
            tips.value = "需开启蓝牙以便查找附近蓝牙设备"
            drawableResId = R.drawable.bg_connect
            drawableWidth = 100.dp
            bluetoothEnabled = false
        }

        Box(
            Modifier
                .fillMaxSize()
                .background(color = Color.White)
        ) {
            Column(
                Modifier
                    .fillMaxWidth()
                    .padding(bottom = 136.dp)
            ) {
                // Finishing the activity disposes the composition, so the DisposableEffect below
                // also stops scanning.
                TitleBar(title = "", onBackClicked = {
                    viewModel.clearResults()
                    finish()
                })
                Text(
                    "添加设备",
                    Modifier
                        .padding(top = 32.dp)
                        .padding(horizontal = 24.dp),
                    color = RustColors.toComposeColor(JIColor.Black()),
                    fontSize = 28.sp,
                    fontWeight = FontWeight.Light
                )
                Text(
                    tips.value,
                    Modifier.padding(horizontal = 24.dp),
                    color = tipsColor,
                    fontSize = 12.sp
                )
                if (minijs.isNotEmpty()) {
                    // This overwrites the tip during composition with the current count; three
                    // devices give a message containing 3. The tip can no longer show the
                    // no-device text once a device is listed.
                    tips.value = "找到" + minijs.size + "台设备"
                    bleListContent(minijs)
                } else {
                    Box(Modifier.fillMaxSize()) {
                        if (bluetoothEnabled) {
                            Column(Modifier.fillMaxWidth()) {
                                // The animated picture is drawn only while Bluetooth is on. The
                                // static background is drawn in both cases, below a spacer of
                                // drawableWidth.
                                AsyncImage(
                                    ImageRequest.Builder(LocalContext.current)
                                        .data(R.drawable.ani_bleconnect)
                                        .build(),
                                    "GIF",
                                    Modifier
                                        .size(375.dp)
                                        .align(Alignment.CenterHorizontally)
                                )
                            }
                        }
                        Column(Modifier.fillMaxWidth()) {
                            Spacer(Modifier.height(drawableWidth))
                            Image(
                                painterResource(id = drawableResId),
                                contentDescription = "背景图",
                                Modifier
                                    .size(195.dp, 340.dp)
                                    .align(Alignment.CenterHorizontally)
                            )
                        }
                    }
                }
            }
            Column(
                Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .padding(start = 24.dp, end = 24.dp, bottom = 48.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    "请确保智能设备已连接电源，且位于手机附近",
                    color = RustColors.toComposeColor(JIColor.BlackDesc40()),
                    fontSize = 12.sp
                )
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp)
                ) {
                    // The Wi-Fi route stops the scan and forwards the same five extras to
                    // ConnectDWifiActivity. This activity stays in the back stack and the receiver
                    // stays registered.
                    MainButton(
                        Modifier.weight(1f),
                        "使用设备WiFi添加",
                        color = RustColors.toComposeColor(JIColor.BlackBack3()),
                        textColor = Color.Black,
                        onClick = {
                            viewModel.stopScanning()
                            val intent = Intent(this@ScanBleActivity, ConnectDWifiActivity::class.java)
                                .putExtra("wifiName", wifiName)
                                .putExtra("wifiPsw", wifiPsw)
                                .putExtra("modeId", modeId)
                                .putExtra("showWifiName", showWifiName)
                                .putExtra("deviceSerialId", deviceSerialId)
                            this@ScanBleActivity.startActivity(intent)
                        }
                    )
                    Spacer(Modifier.width(8.dp))
                }
            }
        }

        // Keyed on Unit, so the handler is registered once. onDispose runs when the composition
        // leaves, for example on finish, and clears the list, resets the tip and stops scanning.
        DisposableEffect(Unit) {
            onDispose {
                minijs.clear()
                tips.value = "需开启蓝牙以便查找附近蓝牙设备"
                viewModel.stopScanning()
            }
        }
    }

    @Composable
    fun bleListContent(items: List<BleDevice>) {
        var loading = remember { mutableStateOf(false) }
        LazyColumn {
            this.itemsIndexed(items) { index, item ->
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp)
                        .padding(top = 20.dp)
                        .background(
                            RustColors.toComposeColor(JIColor.GreenBackF3F9F7()),
                            RoundedCornerShape(12.dp)
                        )
                        .noRippleClickable {
                            // Scanning stops before the connect screen opens. The chosen MAC
                            // address is stored in AppHelper.connectDeviceAddress for later use.
                            viewModel.clearResults()
                            viewModel.stopScanning()
                            AppHelper.connectDeviceAddress = item.address
                            val deviceMap = AppHelper.deviceMap
                            // map is used here only to log every deviceMap entry; the result is
                            // discarded.
                            deviceMap.entries.map {
                                LogHelper.loge("it = "+it.value)
                            }
                            LogHelper.putLocalLog("==========连接设备==========")
                            // Writes a JSON-shaped line for the chosen device. The serial is
                            // wrapped in parentheses whenever its text is non-empty. Because
                            // toString on a null serial gives "null", a missing serial still
                            // produces a non-empty text.
                            LogHelper.putLocalLog("{ \"name\": \"${AppHelper.deviceMap.get(item.localName)?.deviceName}\", \"deviceSerial\": \"${if(AppHelper.deviceMap.get(item.localName)?.deviceSerial.toString().length>0) "(${AppHelper.deviceMap.get(item.localName)?.deviceSerial})" else ""}\", \"deviceModel\": \"${AppHelper.deviceMap.get(item.localName)?.deviceModel?.orElse(null)}\", \"blueNum\": \"${item.localName}\"}")
                            // Every extra except showWifiName, wifiName and wifiPsw is looked up
                            // in deviceMap by the device's name. modeId is the model value when it
                            // is present, and deviceSerialId falls back to an empty string.
                            val intent =
                                Intent(this@ScanBleActivity, ConnectDeviceActivity::class.java)
                                    .putExtra("bleId", item.localName)
                                    .putExtra(
                                        "modeId",
                                        if(AppHelper.deviceMap.get(item.localName)?.deviceModel!!.isPresent)
                                        AppHelper.deviceMap.get(item.localName)?.deviceModel?.get() else "")
                                    .putExtra("showWifiName", showWifiName)
                                    .putExtra("wifiName", wifiName)
                                    .putExtra("deviceSerialId", AppHelper.deviceMap.get(item.localName)?.deviceSerialId ?:"")
                                    .putExtra("wifiPsw", wifiPsw)
                            this@ScanBleActivity.startActivity(intent)
                            // The shared web socket is closed before this screen finishes. finish
                            // then disposes the composition, which stops scanning again.
                            WebSocketClient.getInstance().close()
                            finish()
                        }
                ) {
                    Box(Modifier.padding(16.dp)) {
                        // The image URL is the entry's imageUrl with AppHelper.pngEndfix100
                        // appended.
                        AsyncImage(
                            AppHelper.deviceMap.get(item.localName)?.imageUrl + AppHelper.pngEndfix100,
                            null,
                            Modifier
                                .size(55.dp, 72.dp)
                                .align(Alignment.Center)
                        )
                    }
                    Column(Modifier.align(Alignment.CenterVertically)) {
                        Spacer(Modifier.height(16.dp))
                        // A fixed width of 120dp with a single line means long device names are
                        // cut off with an ellipsis.
                        Text(
                            AppHelper.deviceMap.get(item.localName)?.deviceName.toString(),
                            Modifier.width(120.dp),
                            color = RustColors.toComposeColor(JIColor.BlackDesc60()),
                            fontSize = 16.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                        Spacer(Modifier.height(4.dp))
                        Text(
                            AppHelper.deviceMap.get(item.localName)?.deviceSerial.toString(),
                            color = RustColors.toComposeColor(JIColor.BlackDesc40()),
                            fontSize = 12.sp
                        )
                        Spacer(Modifier.height(24.dp))
                    }
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .align(Alignment.CenterVertically)
                            .padding(end = 24.dp),
                        horizontalArrangement = Arrangement.End
                    ) {
                        // A fixed 74 by 30 green button with its own click handler that repeats
                        // the row's connect steps.
                        Box(
                            Modifier
                                .size(74.dp, 30.dp)
                                .background(
                                    RustColors.toComposeColor(JIColor.GreenButton64AD92()),
                                    RoundedCornerShape(6.dp)
                                )
                                .padding(start = 12.dp, end = 12.dp)
                                .align(Alignment.CenterVertically)
                                .wrapContentSize(Alignment.Center)
                                .noRippleClickable {
                                    viewModel.clearResults()
                                    viewModel.stopScanning()
                                    AppHelper.connectDeviceAddress = item.address
                                    val deviceMap = AppHelper.deviceMap
                                    deviceMap.entries.map {
                                        LogHelper.loge("it = "+it.value)
                                    }
                                    LogHelper.putLocalLog("==========连接设备==========")
                                    LogHelper.putLocalLog("{ \"name\": \"${AppHelper.deviceMap.get(item.localName)?.deviceName}\", \"deviceSerial\": \"${if(AppHelper.deviceMap.get(item.localName)?.deviceSerial.toString().length>0) "(${AppHelper.deviceMap.get(item.localName)?.deviceSerial})" else ""}\", \"deviceModel\": \"${AppHelper.deviceMap.get(item.localName)?.deviceModel?.orElse(null)}\", \"blueNum\": \"${item.localName}\"}")
                                    val intent =
                                        Intent(this@ScanBleActivity, ConnectDeviceActivity::class.java)
                                            .putExtra("bleId", item.localName)
                                            .putExtra(
                                                "modeId",
                                                if(AppHelper.deviceMap.get(item.localName)?.deviceModel?.isPresent == true)
                                                AppHelper.deviceMap.get(item.localName)?.deviceModel?.get() else "")
                                            .putExtra("wifiName", wifiName)
                                            .putExtra("showWifiName", showWifiName)
                                            .putExtra("deviceSerialId", AppHelper.deviceMap.get(item.localName)?.deviceSerialId ?:"")
                                            .putExtra("wifiPsw", wifiPsw)
                                    this@ScanBleActivity.startActivity(intent)
                                    WebSocketClient.getInstance().close()
                                    finish()
                                }
                        ) {
                            Text(
                                "连接设备",
                                color = Color.White,
                                fontSize = 12.sp,
                                maxLines = 1
                            )
                        }
                    }
                }
            }
        }
        // Shows the LoadingHelper overlay while loading is true.
        if (loading.value) {
            LoadingHelper(loading.value) {}
        }
    }

    override fun onDestroy() {

        super.onDestroy()
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered.
        // That case is caught and printed, so destruction continues.
        try {
            unregisterReceiver(receiver)
            registered=false
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }
}
