/*
 * Lets the user find nearby Bluetooth devices and pick one to connect, or switch to a Wi-Fi based
 * flow instead. The activity reads the Wi-Fi name, password, mode id, display name and serial id
 * from its launching intent and forwards them to whichever screen is opened next. Inside the
 * composable, a broadcast receiver for ACTION_FOUND fills a state list with devices whose names
 * are marked true in bleIdMap(). A LaunchedEffect keyed on the permission result first asks for
 * permissions and then starts the view model's scan once a grant arrives. An empty list shows an
 * animation or a picture, and a non-empty one shows cards whose clicks stop scanning, disconnect,
 * store the chosen address in AppHelper and open ConnectDeviceActivity.
 */
package com.rallato.app.ui.device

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
import androidx.core.app.ActivityCompat

import coil3.compose.AsyncImage
import coil3.request.ImageRequest

import com.rallato.app.R
import com.rallato.app.bloc.bleIdMap
import com.rallato.app.component.ActionButton
import com.rallato.app.component.BackTitle
import com.rallato.app.component.BaseActivity
import com.rallato.app.component.ClickableCard
import com.rallato.app.component.TipsDialog
import com.rallato.app.model.BleScanResult
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.http.WebSocketClient
import com.rallato.app.models.DeviceChildBle
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.ThemeColors
import com.rallato.app.viewmodel.BleScanViewModel

/** 扫描蓝牙设备（含权限申请与列表展示） */
class ScanBleActivity : BaseActivity() {

    /**
     * Created and registered on the first composition of deviceContent, and unregistered in
     * onDestroy.
     */
    private lateinit var receiver: BroadcastReceiver
    /**
     * Guards registration, because deviceContent runs the registration block inline on every
     * recomposition and would otherwise build and register another receiver each time.
     */
    private var receiverRegistered = false
    /**
     * Holds the entries of requiredPermissions that checkSelfPermission reports as not granted
     * when onCreate runs.
     */
    private lateinit var grantedPermissions: List<String>
    /**
     * Taken from the INSTANTCE field rather than created for this activity, so this class stops
     * the scan and drops the connection itself when it is left.
     */
    private val viewModel = BleScanViewModel.INSTANTCE
    /**
     * This field and the four below are filled from intent extras in onCreate and passed on as
     * extras to ConnectDWifiActivity or ConnectDeviceActivity. Other code can read them, but only
     * this class can set them.
     */
    var wifiName = ""
        private set
    var wifiPsw = ""
        private set
    var modeId = ""
        private set
    var showWifiName = ""
        private set
    var deviceSerialId = ""
        private set

    /**
     * From API 31 (S) the runtime BLUETOOTH_SCAN and BLUETOOTH_CONNECT permissions are added. Both
     * lists keep the legacy Bluetooth permissions and fine location.
     */
    private val requiredPermissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        arrayOf(
            android.Manifest.permission.BLUETOOTH_SCAN,
            android.Manifest.permission.BLUETOOTH_CONNECT,
            android.Manifest.permission.BLUETOOTH_ADMIN,
            android.Manifest.permission.BLUETOOTH,
            android.Manifest.permission.ACCESS_FINE_LOCATION,
        )
    } else {
        arrayOf(
            android.Manifest.permission.BLUETOOTH_ADMIN,
            android.Manifest.permission.BLUETOOTH,
            android.Manifest.permission.ACCESS_FINE_LOCATION,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // getStringExtra returns null for a missing key, and toString turns that null into the
        // text "null". A missing wifiName is therefore forwarded as "null", not as an empty
        // string.
        wifiName = intent.getStringExtra("wifiName").toString()
        wifiPsw = intent.getStringExtra("wifiPsw").toString()
        modeId = intent.getStringExtra("modeId").toString()
        showWifiName = intent.getStringExtra("showWifiName").toString()
        deviceSerialId = intent.getStringExtra("deviceSerialId").toString()
        // Computed once here, so permissions granted later through the launcher in deviceContent
        // do not change this list.
        grantedPermissions = requiredPermissions.filter { p ->
            ActivityCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED
        }

        // All of the UI, the receiver registration and the start of the scan happen inside
        // deviceContent.
        setContent {
            deviceContent()
        }
    }

    /**
     * A system back press stops the scan and also drops any connection on the shared view model.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        viewModel.stopScan()
        viewModel.disconnect()
    }

    override fun onDestroy() {
        super.onDestroy()
        // unregisterReceiver throws IllegalArgumentException if the receiver is not registered.
        // That case is caught and only printed, so destruction continues.
        try {
            unregisterReceiver(receiver)
            receiverRegistered = false
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    @Composable
    fun deviceContent() {
        val coroutineScope = rememberCoroutineScope()
        // Subtitle text. The Bluetooth-off check, the empty-scan callback, the device count and
        // disposal each overwrite it.
        val tips = remember {
            mutableStateOf("请将手机尽量靠近要添加的设备")
        }
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        // null means no answer has arrived yet, while true or false is the latest result from the
        // launcher. This value is the key of the LaunchedEffect below, so each change reruns that
        // effect.
        val permissionState = remember { mutableStateOf<Boolean?>(null) }
        // RequestPermission asks for one permission per launch, and its callback writes that
        // request's answer into permissionState.
        val permissionLauncher = rememberLauncherForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { granted -> permissionState.value = granted }
        // Starts grey and turns red only from the empty-scan callback.
        var tipsColor by remember { mutableStateOf(ThemeColors.color(JIColor.BlackDesc40())) }
        // These two are plain locals recomputed on every composition. When Bluetooth is off, the
        // check below switches them to the connect picture and a 100 dp offset.
        var emptyDrawable = R.drawable.bg_empy_ble
        var paddingTop = 150.dp
        // Holds discovered devices in the order the receiver adds them. Because it is a snapshot
        // state list, each add or clear recomposes the list or the empty view.
        var minijs by remember {
            mutableStateOf(mutableStateListOf<BleScanResult>())
        }
        // Remembered once, so bleIdMap() is read only on the first composition. The receiver lists
        // a device only when this map holds true for the device's name.
        var filterBleIdMap by remember {
            mutableStateOf(bleIdMap())
        }

// 注册广播接收器
        if (!receiverRegistered) {
            receiverRegistered = true
            // The receiver captures minijs and filterBleIdMap from the first composition. Both are
            // remembered, so later compositions work with the same objects.
            receiver = object : BroadcastReceiver() {
                @SuppressLint("MissingPermission")
                override fun onReceive(context: Context?, intent: Intent?) {

                    // The filter holds only ACTION_FOUND, so that is the only action handled.
                    when (intent?.action) {


                        BluetoothDevice.ACTION_FOUND -> {
                            val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                            // Skips devices without a usable name, meaning a null name, an empty
                            // name, or the literal text "null".
                            if(device != null && device.name != null && device.name.isNotEmpty() && device.name != "null"){
                                if(filterBleIdMap[device.name] == true) {
                                    LogHelper.loge("deviceName = "+device.name + "   filterBleid = "+ AppHelper.filterBleId)

                                    val rallato = BleScanResult(
                                        device.name, "", device.address, "", "", device.address
                                    )
                                    // Membership uses BleScanResult's equality. A device reported
                                    // again by a later ACTION_FOUND broadcast is skipped when the
                                    // new result compares equal to one already listed.
                                    if (!minijs.contains(rallato)) {
                                        // While AppHelper.isBackScan is set, a device is listed
                                        // only if AppHelper.scanBleArr has an entry with the same,
                                        // non-empty bleNum, and nothing is added while scanBleArr
                                        // is empty. Without the flag, every device that passes the
                                        // name filter is listed.
                                        if (AppHelper.isBackScan) {
                                            var filterBlueVO: DeviceChildBle? =
                                                DeviceChildBle("", "", "")
                                            if (AppHelper.scanBleArr.isNotEmpty()) {
                                                filterBlueVO = AppHelper.scanBleArr.find { it.bleNum == rallato.bleNum }
                                                LogHelper.loge("  filterBlueVO ===" + filterBlueVO?.bleNum)
                                                if (filterBlueVO != null && filterBlueVO.bleNum.isNotEmpty()) {
                                                    minijs.add(rallato)
                                                }
                                                return
                                            }
                                        } else {
                                            minijs.add(rallato)
                                        }
                                    }
                                }
                            }
                        }

                    }
                }

            }

            // From API 33 (TIRAMISU) the overload with an export flag is used, and older levels
            // use the two-argument form.
            val filter = IntentFilter(BluetoothDevice.ACTION_FOUND)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
            } else {
                registerReceiver(receiver, filter)
            }
        }
        var deviceList = remember { mutableStateOf(emptyList<BleScanResult>().toMutableList()) }

        // On its first run, with a null key, this effect asks for permissions. Each result the
        // launcher delivers changes the key and reruns it.
        LaunchedEffect(permissionState.value) {
            if(permissionState.value == null){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // Every launch reports through the same callback, so permissionState holds the
                    // most recently delivered answer. A change to true starts the scan in the
                    // branch below, and false does nothing.
                    permissionLauncher.launch(android.Manifest.permission.BLUETOOTH_SCAN)
                    permissionLauncher.launch(android.Manifest.permission.BLUETOOTH_CONNECT)
                }
                permissionLauncher.launch(android.Manifest.permission.BLUETOOTH_ADMIN)
                permissionLauncher.launch(android.Manifest.permission.BLUETOOTH)
                permissionLauncher.launch(android.Manifest.permission.ACCESS_FINE_LOCATION)


            }else if(permissionState.value == true) {

                // On a grant the list is emptied and any running scan is stopped before a new one
                // starts, so results from an earlier scan are not carried over.
                minijs.clear()

                viewModel.stopScan()
                // If the list is still empty when the callback given to startScan runs, the
                // subtitle switches to the not-found hint and turns red.
                viewModel.startScan {
                    if(minijs.size == 0){
                        tips.value = "未发现设备请手动添加"
                        tipsColor = ThemeColors.color(
                            JIColor.RedErrorTextFF6885D()
                        )
                    }

                }

            }
        }


        // Checked on every composition. With Bluetooth off, the subtitle, picture and offset
        // change and the scanning animation is hidden.
        var enableBluetooth = true
        if(!bluetoothAdapter.isEnabled){
            tips.value = "需开启蓝牙以便查找附近蓝牙设备"
            emptyDrawable = R.drawable.bg_connect
            paddingTop = 100.dp
            enableBluetooth = false

        }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White)
        ) {
            // The 136 dp bottom padding keeps the list and the empty view clear of the button
            // column aligned to the bottom of the Box.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 136.dp)
            ) {

                // The arrow only stops the scan and finishes the activity. Disconnecting is left
                // to the onDispose of the DisposableEffect below.
                BackTitle(
                    title = "",
                    showBack = true,
                    onBack = {
                        viewModel.stopScan()
                        finish()
                    }
                )
                // Title
                Text(
                    text = "添加设备",
                    fontSize = 28.sp,
                    fontWeight = FontWeight.Light,
                    color = ThemeColors.color(JIColor.Black()),
                    modifier = Modifier
                        .padding(top = 32.dp)
                        .padding(horizontal = 24.dp)
                )

                // Subtitle
                Text(
                    text = tips.value,
                    fontSize = 12.sp,
                    color = tipsColor,
                    modifier = Modifier
                        .padding(horizontal = 24.dp),
                )

                // Writing tips during composition keeps the subtitle in step with the count: for
                // example, three found devices show "找到3台设备". This also replaces the Bluetooth-off
                // text.
                if(minijs.isNotEmpty()) {
                    tips.value = "找到" + minijs.size + "台设备"
                    bleListContent(minijs)
                }else{
                    // In the empty state the animation and the picture are stacked in this Box.
                    // The picture is pushed down by paddingTop, which is 150 dp, or 100 dp when
                    // Bluetooth is off.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                    ){
                        if(enableBluetooth){
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                            ) {
                                // Coil loads the animated drawable resource, and it is shown only
                                // while Bluetooth is on.
                                AsyncImage(
                                    model = ImageRequest.Builder(LocalContext.current)
                                        .data(R.drawable.ani_bleconnect)
                                        .build(),
                                    contentDescription = "GIF",
                                    modifier = Modifier
                                        .size(375.dp)
                                        .align(Alignment.CenterHorizontally)
                                )
                            }
                        }
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                        ){
                            Spacer(
                                modifier = Modifier
                                    .height(paddingTop)
                            )
                            Image(
                                painter = painterResource(id = emptyDrawable),
                                contentDescription = "背景图",
                                modifier = Modifier
                                    .size(195.dp,340.dp)
                                    .align(Alignment.CenterHorizontally)
                            )

                        }

                    }

                }
            }


            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .padding(start = 24.dp, end = 24.dp, bottom = 48.dp),
                horizontalAlignment = Alignment.CenterHorizontally,

                ) {
                Text(
                    text = "请确保智能设备已连接电源，且位于手机附近",
                    fontSize = 12.sp,
                    color = ThemeColors.color(
                        JIColor.BlackDesc40()
                    )
                )

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp)
                ) {
                    // Switches to the Wi-Fi based flow. It drops any connection and then passes on
                    // the five values read in onCreate. This activity is not finished here, and
                    // the scan is not stopped.
                    ActionButton(
                        modifier = Modifier.weight(1f),
                        text = "使用设备WiFi添加",
                        backgroundColor = ThemeColors.color(
                            JIColor.BlackBack3()
                        ),
                        textColor = Color.Black,
                        onClick = {
                            // 处理按钮点击
                            viewModel.disconnect()
                            val intent = Intent(context, ConnectDWifiActivity::class.java)
                                .putExtra("wifiName", wifiName)
                                .putExtra("wifiPsw", wifiPsw)
                                .putExtra("modeId", modeId)
                                .putExtra("showWifiName", showWifiName)
                                .putExtra("deviceSerialId", deviceSerialId)
                            startActivity(intent)
                        }
                    )

                    Spacer(modifier = Modifier.width(8.dp))

                }
            }

        }

        // Keyed on Unit, so it is set up once. On disposal it empties the list, resets the
        // subtitle and disconnects the shared view model.
        DisposableEffect(Unit) {
            onDispose {
                minijs.clear()
                tips.value = "需开启蓝牙以便查找附近蓝牙设备"
                viewModel.disconnect()
            }
        }

    }

    /**
     * Draws one card per scanned device. Name, serial and image come from AppHelper.deviceMap
     * keyed by the item's bleNum, so a device with no entry shows the text "null" for name and
     * serial.
     */
    @Composable
    fun bleListContent(items: List<BleScanResult>){
        var showTips by remember {
            mutableStateOf<Boolean>(false)  // 控制是否显示提示
        }
        LazyColumn {
            itemsIndexed(items) { index, item ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp)
                        .padding(top = 20.dp)
                        .background(
                            ThemeColors.color(
                                JIColor.GreenBackF3F9F7()
                            ),
                            RoundedCornerShape(12.dp)
                        )
                        .ClickableCard {
                            // The scan and any old connection are stopped before the chosen
                            // address is stored in AppHelper.connectDeviceAddress and the next
                            // screen is started.
                            viewModel.stopScan()

                            viewModel.disconnect()
                            AppHelper.connectDeviceAddress = (item.sourceMac)

                            // map is used here only to log every deviceMap value, and its result
                            // is discarded.
                            AppHelper.deviceMap.map {
                                LogHelper.loge("it = " + it.value)
                            }

                            LogHelper.putLocalLog("==========连接设备==========")
                            // Writes a JSON-like line to the local log. A non-empty serial is
                            // wrapped in parentheses, so serial ABC is logged as "(ABC)". A
                            // missing entry is logged as "(null)", because toString of null gives
                            // "null".
                            LogHelper.putLocalLog("{ \"name\": \"" + AppHelper.deviceMap[item.bleNum]?.deviceName + "\", " +
                                    "\"deviceSerial\": \"" + (if (AppHelper.deviceMap[item.bleNum]?.deviceSerial.toString().isNotEmpty()) "(${AppHelper.deviceMap[item.bleNum]?.deviceSerial})" else "") + "\", " +
                                    "\"deviceModel\": \"" + AppHelper.deviceMap[item.bleNum]?.deviceModel?.let { it.get() } + "\", " +
                                    "\"blueNum\": \"" + item.bleNum + "\"}")
                            // modeId is the deviceModel value when isPresent is true and empty
                            // otherwise. deviceSerialId falls back to empty when the map gives no
                            // value.
                            startActivity(
                                Intent(context, ConnectDeviceActivity::class.java)
                                    .putExtra("bleId", item.bleNum)
                                    .putExtra(
                                        "modeId",
                                        if (AppHelper.deviceMap[item.bleNum]?.deviceModel!!.isPresent)
                                            AppHelper.deviceMap[item.bleNum]?.deviceModel?.get()
                                        else "")
                                    .putExtra("showWifiName", showWifiName)
                                    .putExtra("wifiName", wifiName)
                                    .putExtra("deviceSerialId", AppHelper.deviceMap[item.bleNum]?.deviceSerialId ?: "")
                                    .putExtra("wifiPsw", wifiPsw)
                            )

                            // The socket is closed and this activity is finished after the next
                            // one starts, so going back from ConnectDeviceActivity does not return
                            // here.
                            WebSocketClient.getInstance().close()
                            finish()


                        }
                ) {
                    Box(
                        modifier = Modifier
                            .padding(16.dp)
                    ) {
                        // The image URL is the entry's imageUrl with AppHelper.pngEndfix100
                        // appended.
                        AsyncImage(
                            model = AppHelper.deviceMap[item.bleNum]?.imageUrl + AppHelper.pngEndfix100,
                            contentDescription = null,
                            modifier = Modifier
                                .size(55.dp, 72.dp)
                                .align(Alignment.Center)
                        )
                    }

                    Column(
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                    ){
                        Spacer(modifier = Modifier.height(16.dp))
                        // The fixed 120 dp width with one line and an ellipsis keeps long names
                        // from pushing the connect button out of the row.
                        Text(
                            text = AppHelper.deviceMap[item.bleNum]?.deviceName.toString(),
                            fontSize = 16.sp,
                            color = ThemeColors.color(
                                JIColor.BlackDesc60()
                            ),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            modifier = Modifier
                                .width(120.dp)
                        )
                        Spacer(modifier = Modifier.height(4.dp))
                        Text(
                            text = AppHelper.deviceMap[item.bleNum]?.deviceSerial.toString(),
                            fontSize = 12.sp,
                            color = ThemeColors.color(
                                JIColor.BlackDesc40()
                            )
                        )
                        Spacer(modifier = Modifier.height(24.dp))

                    }

                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.CenterVertically)
                            .padding(end = 24.dp),
                        horizontalArrangement = Arrangement.End
                    ) {
                        // The button repeats the card's click steps and extras. Its modeId test
                        // compares isPresent with true, so a missing map entry or deviceModel
                        // gives an empty modeId.
                        Box(
                            modifier = Modifier
                                .size(74.dp, 30.dp)
                                .background(
                                    ThemeColors.color(
                                        JIColor.GreenButton64AD92()
                                    ),
                                    RoundedCornerShape(6.dp)
                                )
                                .padding(start = 12.dp, end = 12.dp)
                                .align(Alignment.CenterVertically)
                                .wrapContentSize(Alignment.Center)
                                .ClickableCard {
                                    viewModel.stopScan()

                                    viewModel.disconnect()
                                    AppHelper.connectDeviceAddress = (item.sourceMac)

                                    AppHelper.deviceMap.map {
                                        LogHelper.loge("it = " + it.value)
                                    }

                                    LogHelper.putLocalLog("==========连接设备==========")
                                    LogHelper.putLocalLog("{ \"name\": \"" + AppHelper.deviceMap[item.bleNum]?.deviceName + "\", " +
                                            "\"deviceSerial\": \"" + (if (AppHelper.deviceMap[item.bleNum]?.deviceSerial.toString().isNotEmpty()) "(${AppHelper.deviceMap[item.bleNum]?.deviceSerial})" else "") + "\", " +
                                            "\"deviceModel\": \"" + AppHelper.deviceMap[item.bleNum]?.deviceModel?.let { it.get() } + "\", " +
                                            "\"blueNum\": \"" + item.bleNum + "\"}")
                                    startActivity(
                                        Intent(context, ConnectDeviceActivity::class.java)
                                            .putExtra("bleId", item.bleNum)
                                            .putExtra(
                                                "modeId",
                                                if (AppHelper.deviceMap[item.bleNum]?.deviceModel?.isPresent == true)
                                                    AppHelper.deviceMap[item.bleNum]?.deviceModel?.get()
                                                else "")
                                            .putExtra("wifiName", wifiName)
                                            .putExtra("showWifiName", showWifiName)
                                            .putExtra("deviceSerialId", AppHelper.deviceMap[item.bleNum]?.deviceSerialId ?: "")
                                            .putExtra("wifiPsw", wifiPsw)
                                    )

                                    WebSocketClient.getInstance().close()
                                    finish()

                                }
                        ) {
                            Text(
                                text = "连接设备",
                                color = Color.White,
                                fontSize = 12.sp,
                                maxLines = 1
                            )
                        }
                    }

                }


            }

        }
        if (showTips) {
            TipsDialog(showTips) {}
        }


    }
}
