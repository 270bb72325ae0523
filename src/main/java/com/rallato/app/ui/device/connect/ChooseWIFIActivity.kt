/*
 * Collects the Wi-Fi name and password that the next setup screen is started with, and runs a
 * Bluetooth LE scan for advertised names that are keys of bleIdMap() while it does so. WIFIContent
 * keeps all screen state in Compose state. The SSID starts from AppHelper.connectedWifi and is
 * read again on every ON_RESUME. The password is prefilled from the saved map in AppSession, and a
 * bottom panel lets the user pick a saved SSID or open the system Wi-Fi settings. The Next button
 * forwards the intent extras to ConnectDeviceActivity or ScanBleActivity, but an SSID that looks
 * like 5 GHz or like the device hotspot opens a warning dialog first. Confirming the 5 GHz warning
 * may look up a serial id and, when exactly one matching device was scanned, go straight to
 * ConnectDeviceActivity with that device's data.
 */
package com.rallato.app.ui.device.connect

import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.activity.compose.setContent
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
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
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.rallato.app.R
import com.rallato.app.bloc.bleIdMap
import com.rallato.app.component.ImageSelector
import com.rallato.app.component.MainButton
import com.rallato.app.component.NoFontScaleActivity
import com.rallato.app.component.NoticeDialog
import com.rallato.app.component.TitleBar
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.AppSession
import com.rallato.app.helper.Constans
import com.rallato.app.helper.LogHelper
import com.rallato.app.http.WebSocketClient
import com.rallato.app.model.BleDevice
import com.rallato.app.model.DeviceSupportList
import com.rallato.app.models.DeviceChildBle
import com.rallato.app.models.DeviceInfo
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.ThemeColors
import com.rallato.app.ui.webview.RallatoWebview
import com.rallato.app.viewmodel.DeviceViewModel
import androidx.activity.result.contract.ActivityResultContracts
import kotlinx.coroutines.launch

class ChooseWIFIActivity : NoFontScaleActivity() {

    /**
     * Never null after onCreate. A missing extra becomes the text "null", which is why bleId is
     * compared with "null" before ConnectDeviceActivity is chosen over ScanBleActivity.
     */
    var bleId: String = ""
    var modeId: String = ""
    /**
     * Forwarded as read, except that confirming the 5 GHz dialog may overwrite it with a serial id
     * looked up by bleId when it is empty or contains "null".
     */
    var deviceSerialId: String = ""
    var showWifiName: String = ""
    /**
     * Forwarded unchanged on the generic route. The direct single-device route sends the matched
     * entry's bleNum instead.
     */
    var filterBleId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getStringExtra returns null for an absent key, and Kotlin's toString on a null receiver
        // gives "null". For example, an intent without bleId leaves bleId == "null", not an empty
        // string.
        bleId = intent.getStringExtra("bleId").toString()
        modeId = intent.getStringExtra("modeId").toString()
        showWifiName = intent.getStringExtra("showWifiName").toString()
        deviceSerialId = intent.getStringExtra("deviceSerialId").toString()
        filterBleId = intent.getStringExtra("filterBleId").toString()
        // The fields are set before setContent, so the first composition and every click lambda
        // read the final values.
        setContent {
            WIFIContent()
        }
    }

    /**
     * Every state holder below is created through remember, so it survives recomposition but is
     * built anew if this composable leaves and re-enters composition.
     */
    @Composable
    fun WIFIContent(
        model: DeviceViewModel = DeviceViewModel.INSTANTCE
    ) {
        // Scope tied to this composition. Only the dialog's cancel action uses it.
        val coroutineScope = rememberCoroutineScope()
        // True while the saved Wi-Fi panel is shown. The title-row button sets it, and the scrim,
        // a list entry and both panel buttons flip it back to false.
        var isPanelOpen by remember { mutableStateOf(false) }
        // 保存 WiFi 名
        var wifiInfo by remember { mutableStateOf(AppSession.INSTANTCE.wifiInfo) }
        val context = LocalContext.current
        // remember has no key here, so the supported-device list is converted once from the view
        // model's state at first composition and later changes to uiState do not reach it.
        val deviceList by remember {
            mutableStateOf(
                DeviceSupportList.transfer(
                    DeviceViewModel.INSTANTCE.uiState.device.device_list
                )
            )
        }

        // 扫描到的设备
        val minijs by remember { mutableStateOf(mutableStateListOf<BleDevice>()) }
        var wifiNameHint by remember { mutableStateOf("从蓝牙选择处获得Wi-Fi名字") }
        // Nullable SSID of the phone's current connection. It is replaced on every ON_RESUME and
        // when a saved entry is picked in the panel. The checks below unwrap it with !!.
        var wifiName by remember { mutableStateOf(AppHelper.connectedWifi) }
        // Prefilled once, at first composition, with the saved password for wifiName if the map
        // has that key, otherwise empty. A later change of wifiName on resume keeps the field as
        // it is; only picking a saved entry reloads it.
        var wifiPsw by remember {
            mutableStateOf(
                if (wifiInfo.isNotEmpty() && wifiInfo.containsKey(wifiName))
                    wifiInfo[wifiName].toString()
                else ""
            )
        }

        // The mask below is recomputed on each recomposition from this flag, so flipping it
        // switches between plain and masked text at once.
        var isPasswordVisible by remember { mutableStateOf(false) } // 控制密码可见性
        // 动态设置 visualTransformation
        val visualTransformation =
            if (isPasswordVisible) VisualTransformation.None else PasswordVisualTransformation()
        // 是否显示连接提醒弹窗
        var isShow5GNotice by remember { mutableStateOf(false) }
        // 弹窗是否提示连接了设备 Wi-Fi
        var showSystemNotice by remember { mutableStateOf(false) }

        // Looked up on each recomposition. The adapter can be null, so every scanner call below
        // goes through ?. and does nothing when there is no adapter.
        val mBluetoothManager = context.getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
        val mBluetoothAdapter = mBluetoothManager.adapter
        // Only names that are keys of this map, read once, are taken from scan results.
        val bleDeviceMap by remember { mutableStateOf(bleIdMap()) }

        // A new callback object is built on each recomposition. The remembered observer and the
        // DisposableEffect both capture the one from the first composition, so startScan and
        // stopScan receive the same instance.
        val scanCallback = object : ScanCallback() {
            override fun onScanResult(callbackType: Int, result: ScanResult) {
                // 扫描到已登记的设备时加入列表
                val name = result.scanRecord?.deviceName ?: return
                // A result without a device name in its scan record is dropped. The same device is
                // reported many times, and the address check keeps one entry per device. For
                // example, two reports with the same address and a registered name add it only
                // once.
                if (bleDeviceMap.containsKey(name) && minijs.none { it.address == result.device.address }) {
                    // The device address fills both address slots; the other fields stay empty.
                    minijs.add(BleDevice(name, "", result.device.address, "", "", result.device.address))
                }
            }
        }
        val lifecycleOwner = LocalLifecycleOwner.current
        // Remembered, so the same observer instance is passed to addObserver every time. On
        // ON_RESUME it reads the connected SSID again, which picks up a network chosen in system
        // settings, and it starts scanning.
        val lifecycleObserver = remember {
            LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    wifiName = AppHelper.connectedWifi
                    mBluetoothAdapter?.bluetoothLeScanner?.startScan(scanCallback)
                }
            }
        }
        // SideEffect runs after every successful composition, so addObserver is called repeatedly
        // with the one observer. An observer added while the activity is already resumed is
        // brought up to the current state, so it receives ON_RESUME straight away and the first
        // scan starts.
        SideEffect {
            lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
        }

        // Layers the form, the Next button, the panel overlay and the dialog. Later children draw
        // on top of earlier ones.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
            ) {
                // 顶部栏
                TitleBar(
                    title = "",
                    onBackClicked = {
                        this@ChooseWIFIActivity.finish()
                    }
                )
                Column {
                    Text(
                        text = "选择Wi-Fi",
                        modifier = Modifier
                            .padding(top = 32.dp)
                            .padding(horizontal = 24.dp),
                        color = ThemeColors.toComposeColor(JIColor.Black()),
                        fontSize = 28.sp,
                        fontWeight = FontWeight.Light
                    )
                    Text(
                        text = "此设备只支持使用2.4GHz Wi-Fi连接使用，Wi-Fi名称仅支持英文字符及数字",
                        modifier = Modifier
                            .padding(top = 4.dp)
                            .padding(horizontal = 24.dp),
                        color = ThemeColors.toComposeColor(JIColor.BlackDesc40()),
                        fontSize = 12.sp
                    )
                    Spacer(modifier = Modifier.height(58.dp))
                    // The SSID text takes the spare width through weight(1f), which pushes the
                    // button to the end of the row.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 24.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // With a null SSID no name is drawn, but the button in this row still
                        // shows.
                        wifiName?.let {
                            Text(
                                text = it,
                                modifier = Modifier.weight(1f),
                                fontSize = 20.sp,
                                fontWeight = FontWeight.Medium,
                            )
                        }

                        // Reloads the saved map from AppSession before opening, so the panel lists
                        // entries saved since this screen was built.
                        Button(
                            onClick = {
                                wifiInfo = AppSession.INSTANTCE.wifiInfo
                                isPanelOpen = true
                            },
                            colors = ButtonDefaults.buttonColors(
                                backgroundColor = ThemeColors.toComposeColor(JIColor.GreenBackE9F3EF())
                            )
                        ) {
                            Text(text = "选择Wi-Fi")
                        }
                    }
                    Divider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 8.dp)
                            .padding(horizontal = 24.dp),
                        color = ThemeColors.toComposeColor(JIColor.BlackBack5()),
                        thickness = 1.dp
                    )
                    // The band is guessed from the SSID text alone. Any name containing "5g" in
                    // any case counts as 5 GHz, e.g. "Home_5G" or "my5gnet". A name containing
                    // "rallato." counts as the device's own hotspot. The 5 GHz test is checked
                    // first, so a name matching both gets the 5 GHz warning.
                    if (wifiName!!.contains("5g", ignoreCase = true)) {
                        // 5G Wi-Fi 提示
                        Row(
                            modifier = Modifier
                                .padding(bottom = 20.dp)
                                .padding(horizontal = 24.dp)
                        ) {
                            Text(
                                text = "这可能是 5GHz Wi-Fi，设备仅支持 ",
                                color = ThemeColors.toComposeColor(JIColor.RedErrorTextFF6885D()),
                                fontSize = 12.sp
                            )
                            // Only the "2.4GHz Wi-Fi" part is clickable. It opens RallatoWebview
                            // with Constans.URL_5G as the "url" extra.
                            Text(
                                text = "2.4GHz Wi-Fi",
                                modifier = Modifier
                                    .clickable {
                                        startActivity(
                                            Intent(
                                                context,
                                                RallatoWebview::class.java
                                            ).putExtra(
                                                "url",
                                                Constans.URL_5G
                                            )
                                        )
                                    },
                                color = ThemeColors.toComposeColor(JIColor.BlueLink3898FC()),
                                fontSize = 12.sp,
                                style = TextStyle(textDecoration = TextDecoration.Underline)
                            )
                        }
                    } else if (wifiName!!.contains("rallato.", ignoreCase = true)) {
                        // 连接了 RALLATO 开头的设备 Wi-Fi 时提示
                        Text(
                            text = "请连接家庭 Wi-Fi 或者热点 ",
                            modifier = Modifier
                                .padding(bottom = 20.dp)
                                .padding(horizontal = 24.dp),
                            color = ThemeColors.toComposeColor(JIColor.RedErrorTextFF6885D()),
                            fontSize = 12.sp
                        )
                    }

                    // The eye toggle is drawn over the end of the field. The field's 48dp end
                    // padding leaves room for it.
                    Box(modifier = Modifier.fillMaxWidth()) {
                        TextField(
                            value = wifiPsw,
                            onValueChange = { wifiPsw = it },
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(Color.Transparent)
                                .padding(start = 12.dp, end = 48.dp),
                            textStyle = TextStyle.Default.copy(
                                color = Color.Black,
                                fontSize = 20.sp,
                                fontWeight = FontWeight.Medium
                            ),
                            placeholder = {
                                Text(text = "请输入Wi-Fi密码")
                            },
                            visualTransformation = visualTransformation,
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Password
                            ),
                            singleLine = true,
                            colors = TextFieldDefaults.textFieldColors(
                                backgroundColor = Color.Transparent,
                                focusedIndicatorColor = Color.Transparent,
                                unfocusedIndicatorColor = Color.Transparent
                            )
                        )
                        // 在 TextField 内部添加小图标
                        Box(
                            modifier = Modifier
                                .align(Alignment.CenterEnd)
                                .size(80.dp, 60.dp)
                                .padding(start = 24.dp, top = 20.dp)
                                .background(Color.White)
                                .clickable {
                                    // 切换密码可见性
                                    isPasswordVisible = !isPasswordVisible
                                }
                        ) {
                            // Receives both eye drawables and isPasswordVisible as selected. Its
                            // onClick flips the same flag as the surrounding Box.
                            ImageSelector(
                                R.drawable.ic_eye,
                                R.drawable.ic_eyeoff,
                                onClick = {
                                    isPasswordVisible = !isPasswordVisible
                                },
                                selected = isPasswordVisible
                            )
                        }
                    }
                    Divider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 14.dp)
                            .padding(horizontal = 24.dp),
                        color = ThemeColors.toComposeColor(JIColor.BlackBack5()),
                        thickness = 1.dp
                    )
                    Text(
                        text = "Wi-Fi密码输入错误是最常见的失败原因之一，请仔细检查Wi-Fi密码",
                        modifier = Modifier
                            .padding(top = 4.dp)
                            .padding(horizontal = 24.dp),
                        color = ThemeColors.toComposeColor(JIColor.BlackDesc40()),
                        fontSize = 12.sp
                    )
                }
            }
            // 下一步
            MainButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp)
                    .padding(bottom = 58.dp)
                    .align(Alignment.BottomCenter),
                name = "下一步",
                onClick = {
                    if (wifiName!!.contains("5g", ignoreCase = true)) {
                        // 显示 5Ghz 提醒弹窗
                        showSystemNotice = false
                        // The 5 GHz test runs first, as in the warning above the field.
                        // showSystemNotice = false selects the 5 GHz text and a visible cancel
                        // action.
                        isShow5GNotice = true
                    } else if (wifiName!!.contains("rallato.", ignoreCase = true)) {
                        // 连接了设备 Wi-Fi，显示提醒弹窗
                        showSystemNotice = true
                        // Uses the same dialog flag. showSystemNotice = true selects the hotspot
                        // text, hides the cancel action and makes confirm only close the dialog.
                        isShow5GNotice = true
                    } else {
                        // A usable bleId sends the user straight to the connect screen; otherwise
                        // ScanBleActivity is started. For example, bleId "null" from a missing
                        // extra leads to ScanBleActivity.
                        val intent = if (bleId.isNotEmpty() && bleId != "null") {
                            Intent(context, ConnectDeviceActivity::class.java)
                                .putExtra("bleId", bleId)
                        } else {
                            Intent(context, ScanBleActivity::class.java)
                        }
                        // Either target gets the same remaining extras. wifiPsw is sent as typed
                        // and may be empty.
                        intent.putExtra("wifiName", wifiName)
                            .putExtra("wifiPsw", wifiPsw)
                            .putExtra("modeId", modeId)
                            .putExtra("showWifiName", showWifiName)
                            .putExtra("deviceSerialId", deviceSerialId)
                            .putExtra("filterBleId", filterBleId)
                        context.startActivity(intent)
                        // The WebSocket is closed and this activity finished after the next screen
                        // is started, so Back does not return here.
                        WebSocketClient.getInstance().close()
                        finish()
                    }
                }
            )

            // 底部选择 WiFi 拉出
            // 背景动画调整
            val scrimAlpha by animateFloatAsState(
                targetValue = if (isPanelOpen) 0.2f else 0f,
                animationSpec = tween(400)
            )

            // 底部内容区域位置动画调整
            val wifiPickerOffset by animateDpAsState(
                targetValue = (if (isPanelOpen) 0 else 800).dp,
                animationSpec = tween(200)
            )
            // The two animated values above are read only inside this block. The overlay is
            // composed only while the panel is open. On open, the scrim fades from 0 to 0.2 alpha
            // over 400 ms and the sheet slides from 800dp to 0 over 200 ms. On close, the overlay
            // leaves composition at once.
            if (isPanelOpen) {
                Box(modifier = Modifier.fillMaxSize()) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Color.Gray.copy(alpha = scrimAlpha))
                            .clickable {
                                // The dim area exists only while the panel is open, so this toggle
                                // always sets the flag to false.
                                isPanelOpen = !isPanelOpen
                            },
                        contentAlignment = Alignment.BottomCenter
                    ) {
                        // The sheet is aligned to the bottom of the scrim and moved down by the
                        // animated offset.
                        Box(
                            modifier = Modifier
                                .offset(y = wifiPickerOffset)
                                .background(
                                    Color.White,
                                    RoundedCornerShape(
                                        topStart = 16.dp,
                                        topEnd = 16.dp,
                                        bottomEnd = 0.dp,
                                        bottomStart = 0.dp
                                    )
                                ),
                            contentAlignment = Alignment.BottomCenter
                        ) {
                            Column(
                                verticalArrangement = Arrangement.Bottom,
                                modifier = Modifier
                                    .background(
                                        Color.White,
                                        RoundedCornerShape(
                                            topStart = 16.dp,
                                            topEnd = 16.dp,
                                            bottomEnd = 0.dp,
                                            bottomStart = 0.dp
                                        )
                                    )
                                    .offset(y = wifiPickerOffset)
                            ) {
                                // One row per key of the saved map, in the map's iteration order.
                                // An empty map leaves only the spacers and the two buttons.
                                Spacer(modifier = Modifier.height(20.dp))
                                // 已保存的 Wi-Fi 列表
                                wifiInfo!!.keys.forEachIndexed { _, s ->
                                    Box(
                                        modifier = Modifier
                                            .height(60.dp)
                                            .padding(horizontal = 24.dp)
                                            .fillMaxWidth()
                                            .background(
                                                if (wifiName == s)
                                                    ThemeColors.toComposeColor(JIColor.GreenBackF3F9F7())
                                                        .copy(alpha = 0.8f)
                                                else Color.White,
                                                RoundedCornerShape(12.dp)
                                            )
                                            .clickable {
                                                // Picking an entry sets both the name and the
                                                // password, so the password follows the chosen SSID.
                                                // The choice holds until the next ON_RESUME, which
                                                // sets wifiName to the connected SSID again.
                                                wifiName = s
                                                // s comes from this map's keys, so the lookup
                                                // normally finds a value. A missing key gives an
                                                // empty password.
                                                wifiPsw = if (wifiInfo.containsKey(s)) wifiInfo[s].toString() else ""
                                                isPanelOpen = !isPanelOpen
                                            }
                                    ) {
                                        Text(
                                            text = s.toString(),
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .padding(top = 20.dp),
                                            fontSize = 16.sp,
                                            textAlign = TextAlign.Center
                                        )
                                    }
                                }
                                Spacer(modifier = Modifier.height(20.dp))
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(horizontal = 16.dp)
                                        .padding(bottom = 24.dp)
                                ) {
                                    // Opens the system Wi-Fi settings and closes the panel. The
                                    // network picked there reaches wifiName through the ON_RESUME
                                    // observer when the user comes back.
                                    MainButton(
                                        modifier = Modifier
                                            .weight(1f),
                                        name = "去系统选择",
                                        color = ThemeColors.toComposeColor(JIColor.BlackBack3()),
                                        textColor = ThemeColors.toComposeColor(JIColor.Black()),
                                        borderColor = ThemeColors.toComposeColor(JIColor.BlackBack3()),
                                        onClick = {
                                            // 跳转系统 WiFi 设置
                                            context.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                                            isPanelOpen = !isPanelOpen
                                        }
                                    )
                                    Spacer(modifier = Modifier.width(10.dp))
                                    // Only closes the panel; the SSID and password stay as they
                                    // are.
                                    MainButton(
                                        modifier = Modifier
                                            .weight(1f),
                                        name = "确认",
                                        onClick = {
                                            isPanelOpen = !isPanelOpen
                                        }
                                    )
                                }
                            }
                        }
                    }
                }
            }

            // The dialog's done action continues to the next screen as if no warning applied. Its
            // cancel action only hides the dialog and stays here.
            // The device-hotspot warning has no cancel action, and its done action only hides it.
            if (isShow5GNotice) {
                // isShow5GNotice controls both warnings. showSystemNotice picks the message, the
                // confirm label and whether the cancel action is offered.
                NoticeDialog(
                    title = "连接提醒",
                    msg = if (showSystemNotice)
                        "发现您连接了设备 Wi-Fi，该 Wi-Fi 只作为信息传输使用，不能连接网络，请连接您的家庭 Wi-Fi 或热点"
                    else
                        "发现您连接的可能是5Ghz的Wi-Fi网络，可能会造成连接失败，是否仍要连接",
                    confirmMsg = if (showSystemNotice) "我知道了" else "仍要连接",
                    cancelMsg = "我知道了",
                    showDialog = isShow5GNotice,
                    isShowCancel = !showSystemNotice,
                    onDismiss = {},
                    onCancle = {
                        coroutineScope.launch {
                            isShow5GNotice = false
                        }
                    },
                    onConfirm = {
                        isShow5GNotice = false
                        if (showSystemNotice) return@NoticeDialog
                        // 没有设备序列号时，按蓝牙号从内裤、袜子、洗类设备中查找
                        if (deviceSerialId.contains("null") || deviceSerialId.isEmpty()) {
                            // Runs only when no usable serial id came with the intent, for example
                            // a missing extra read as "null". Every category whose title matches
                            // is searched in full, and nothing stops at the first hit.
                            for (deviceSupportListChild: DeviceSupportList in deviceList) {
                                if (deviceSupportListChild.title.contains("内裤") || deviceSupportListChild.title.contains(
                                        "袜子"
                                    ) || deviceSupportListChild.title.contains("洗")
                                ) {
                                    val deviceInfoList: List<DeviceInfo> =
                                        deviceSupportListChild.deviceInfoList

                                    deviceInfoList.forEach {
                                        // blueNum is a java.util.Optional. An absent value
                                        // compares as "", so it matches only when bleId is itself
                                        // empty. If several DeviceInfo entries match bleId, the
                                        // last one visited sets deviceSerialId.
                                        if (this@ChooseWIFIActivity.bleId == (if (it.blueNum.isPresent) it.blueNum.get() else "")) {
                                            // Writes the activity field, so the serial id found
                                            // here is what both routes below send as
                                            // deviceSerialId.
                                            this@ChooseWIFIActivity.deviceSerialId = it.deviceSerialId
                                        }
                                    }
                                }
                            }
                        }

                        var ble: DeviceChildBle? = DeviceChildBle("", "", "")
                        if (AppHelper.scanBleArr.isNotEmpty() && minijs.isNotEmpty()) {
                            // ble starts as an all-empty placeholder and is replaced only when
                            // both lists have entries. firstOrNull then gives null if no
                            // scanBleArr entry has a bleNum equal to the first scanned device's
                            // localName.
                            ble = AppHelper.scanBleArr.firstOrNull { it.bleNum == minijs.first().localName }
                            LogHelper.loge(
                                "minijs.first().localName ========= " + minijs.first().localName +
                                        "   filterBlueVO ===" + ble?.bleNum
                            )
                        }
                        if (minijs.isNotEmpty() && minijs.size == 1) {
                            // The direct route needs exactly one scanned device and a matched
                            // entry with a non-empty bleNum. The placeholder's bleNum is empty, so
                            // an empty scanBleArr, no match, or two scanned devices all fall
                            // through to the generic route.
                            if (AppHelper.scanBleArr.isNotEmpty() && ble != null) {
                                if (!ble.bleNum.isNullOrEmpty()) {
                                    // The scanned device's address is stored in AppHelper before
                                    // the connect screen starts. bleId, modeId and filterBleId
                                    // come from the matched entry rather than from this activity's
                                    // fields.
                                    AppHelper.connectDeviceAddress = minijs.first().address
                                    startActivity(
                                        Intent(context, ConnectDeviceActivity::class.java)
                                            .putExtra("bleId", ble.bleNum)
                                            .putExtra("modeId", ble.deviceModel)
                                            .putExtra("showWifiName", showWifiName)
                                            .putExtra("wifiName", wifiName)
                                            .putExtra("deviceSerialId", deviceSerialId)
                                            .putExtra("wifiPsw", wifiPsw)
                                            .putExtra("filterBleId", ble.bleNum)
                                    )
                                    WebSocketClient.getInstance().close()
                                    finish()
                                    // Leaves the confirm lambda so the generic route below is not
                                    // started as well.
                                    return@NoticeDialog
                                }
                            }
                        }

                        val intent = if (bleId.isNotEmpty() && bleId != "null") {
                            // Same target choice as the Next button's normal path, now with the
                            // deviceSerialId that may have been found above.
                            Intent(context, ConnectDeviceActivity::class.java)
                                .putExtra("bleId", bleId)
                        } else {
                            Intent(context, ScanBleActivity::class.java)
                        }
                        intent.putExtra("wifiName", wifiName)
                            .putExtra("wifiPsw", wifiPsw)
                            .putExtra("modeId", modeId)
                            .putExtra("showWifiName", showWifiName)
                            .putExtra("deviceSerialId", deviceSerialId)
                            .putExtra("filterBleId", filterBleId)
                        context.startActivity(intent)

                        WebSocketClient.getInstance().close()
                        finish()
                    }
                )
            }
        }

        // 结束时的事件清理
        DisposableEffect(Unit) {
            // Runs when WIFIContent leaves composition. It stops the scan that the observer
            // started and empties the list of scanned devices.
            onDispose {
                // 停止搜索
                mBluetoothAdapter?.bluetoothLeScanner?.stopScan(scanCallback)
                minijs.clear()
            }
        }
    }

    /**
     * Created as a property initializer, so registration happens while the activity is being
     * constructed, before it reaches STARTED as registerForActivityResult requires. The result
     * callback does nothing with the outcome.
     */
    val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }
}
