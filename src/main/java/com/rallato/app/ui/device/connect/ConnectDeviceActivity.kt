/*
 * Runs the device-connecting screen. It reads Wi-Fi credentials and device identifiers from the
 * launching intent, then takes one of three paths: Bluetooth provisioning when a Bluetooth id was
 * passed, a Wi-Fi result check when only a Wi-Fi name was passed, and otherwise a direct call to
 * ConnectTftScreenCoroutine. A one-second ticker counts waiting seconds and nudges the shown
 * percentage, while the shared AppHelper.connectingStatus stage drives the four step rows and a
 * floor on the percentage. Reaching 90 waiting seconds opens ConnectFailActivity once with the
 * same extras, and going back, pausing or the back button resets the shared DeviceViewModel.
 */
package com.rallato.app.ui.device.connect

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImage
import coil3.request.ImageRequest

import com.rallato.app.R
import com.rallato.app.component.ConnectText
import com.rallato.app.component.NoFontScaleActivity
import com.rallato.app.component.TitleBar
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.models.JIColor
import com.rallato.app.viewmodel.DeviceViewModel
import com.rallato.app.viewmodel.DeviceStatusPoller
import com.rallato.app.viewmodel.WifiProvisioner
import com.rallato.app.ui.theme.RustColors

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ConnectDeviceActivity : NoFontScaleActivity() {

    /**
     * These identifiers are filled from the intent in onCreate; deviceId is later overwritten by
     * the connect results.
     */
    var bleId: String = ""
    var wifiName: String = ""
    var wifiPsw: String = ""
    var deviceId: String = ""
    var modeId : String = ""
    var deviceSerialId: String = ""
    private var showWifiName: String = ""
    private var progressLimit: Int = 35
    /**
     * Set on the first trip to the failure page, so repeated calls from recomposition open it only
     * once.
     */
    private var hasNavigated = false
    private var reservedText = ""

    private var reservedInfo = ""
    /**
     * When false, navigateToConnectFail still logs and resets the view model but opens no page.
     */
    private var navigationEnabled = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getStringExtra gives null for a missing extra, and toString() turns that into the text
        // "null". That is why later checks reject "null" as well as empty.
        bleId = intent.getStringExtra("bleId").toString()
        wifiName = intent.getStringExtra("wifiName").toString()
        wifiPsw = intent.getStringExtra("wifiPsw").toString()
        modeId = intent.getStringExtra("modeId").toString()
        deviceSerialId = intent.getStringExtra("deviceSerialId").toString()
        deviceId = intent.getStringExtra("deviceId").toString()
        LogHelper.putLocalLog("==========WIFI 信息==========")
        // The password itself is never written to the logs
        LogHelper.putLocalLog(
            "wifi账号密码确定{ \"wifiI信息\": { \"SSID\": \"$wifiName\", \"password\": \"******\" }, \"是否疑似5G\": " +
                wifiName.contains("5G") + ", \"是否是AP\": " + wifiName.contains("rallato.") + " }"
        )
        LogHelper.loge("wifiName = $wifiName")
        LogHelper.loge("wifiPsw = ******")
        setContent {
            ConnectDeviceContent()
        }
    }

    @Composable
    fun ConnectDeviceContent(model: DeviceViewModel = DeviceViewModel.INSTANTCE) {
        val scope = rememberCoroutineScope()
        val pageStayTimes = remember { mutableStateOf(0) }
        // waitSeconds delegates to pageStayTimes, so the state object handed to the coroutines
        // sees every tick the local ticker adds.
        var waitSeconds by pageStayTimes
        val context = LocalContext.current
        val progress = remember { mutableStateOf(0) }
        var bleAttempts by remember { mutableStateOf(0) }
        val bleConnected = remember { mutableStateOf(false) }
        val wifiSent = remember { mutableStateOf(false) }
        val networkConnected = remember { mutableStateOf(false) }
        val bindSuccess = remember { mutableStateOf(false) }
        val connectStatus = remember { mutableStateOf(0) }
        // connectStage delegates to connectStatus, which is passed to the coroutines. A stage they
        // set there reruns the effect below.
        var connectStage by connectStatus
        val connectStep = remember { mutableStateOf(0) }
        val sendWifiStep = remember { mutableStateOf(0) }
        val networkStep = remember { mutableStateOf(0) }
        val bindStep = remember { mutableStateOf(0) }
        var resultReceived by remember { mutableStateOf(false) }
        var wifiAttempts by remember { mutableStateOf(0) }
        val statusPoller = remember { DeviceStatusPoller.getInstance() }
        val statusText = remember { mutableStateOf("") }
        val count = remember { mutableStateOf(0) }
        val inOldOrNewOnline = remember { mutableStateOf(0) }
        val connectingStatus = AppHelper.connectingStatus

        // The key is the value read during this composition. The effect reruns only when a later
        // recomposition reads a different value, and null counts as stage 0.
        LaunchedEffect(connectingStatus) {
            connectStage = connectingStatus ?: 0
        }

        LaunchedEffect(connectStage) {
            // Reflect the reported stage in the step list and the shown progress
            if (connectStage >= 1) {
                bleConnected.value = true
                connectStep.value = 1
            }
            if (connectStage >= 2) sendWifiStep.value = 1
            if (connectStage >= 3) networkStep.value = 1
            if (connectStage >= 4) bindStep.value = 1
            // Each stage is worth 25 points, and maxOf keeps the figure from moving back. For
            // example, with the ticker at 40 and stage 2, the value stays 40; stage 3 raises it to
            // 75.
            progress.value = maxOf(progress.value, connectStage * 25)
        }

        LaunchedEffect(Unit) {
            LogHelper.putLocalLog("开始绑定设备...")
            // Count the waiting time; reaching 90 leads to the failure page
            val progressJob = scope.launch {
                // Only the Wi-Fi path sets resultReceived. On the other paths the ticker runs
                // until it reaches 90.
                while (waitSeconds < 90 && !resultReceived) {
                    delay(1000)
                    waitSeconds += 1
                    // The ticker alone stops at 99. The figure reaches 100 only through stage 4 (4
                    // × 25).
                    if (progress.value < 99) {
                        progress.value += 1
                    }
                }
            }

            // Bluetooth first, then AP by Wi-Fi name, otherwise the device is bound directly once it
            // reports online. Each path polls the online state and binds after a successful step.
            if (bleId.isNotEmpty() && bleId != "null") {
                // Wait for the bluetooth connection result
                connectBleDevice(wifiName, wifiPsw) { success ->
                    bleConnected.value = success
                    // The attempt is counted even on failure. A failed attempt leaves the ticker
                    // running toward the 90-second failure.
                    bleAttempts += 1
                    if (success) scope.launch {
                        ConnectTftScreenCoroutine(progress, scope, connectStatus, model, this@ConnectDeviceActivity, networkConnected, context, count, pageStayTimes)
                    }
                }
            } else if (wifiName.isNotEmpty() && wifiName != "null") {
                // Wait for the Wi-Fi connection result
                checkWifiConnectResult(wifiName, wifiPsw) { success ->
                    wifiSent.value = true
                    networkConnected.value = success
                    bindSuccess.value = success
                    resultReceived = success
                    if (success) {
                        // Stopping the ticker first keeps waitSeconds below 90, so the failure
                        // page cannot open after a success. Stage 4 then marks every step done and
                        // sets 100%.
                        progressJob.cancel()
                        connectStage = 4
                        PollingStartCoroutine(model, this@ConnectDeviceActivity, progress, context, statusPoller, connectStatus, inOldOrNewOnline, pageStayTimes, networkConnected, scope)
                    } else {
                        wifiAttempts += 1
                    }
                }
            } else {
                // Neither a Bluetooth id nor a Wi-Fi name was passed, so the coroutine starts with
                // no provisioning step.
                ConnectTftScreenCoroutine(progress, scope, connectStatus, model, this@ConnectDeviceActivity, networkConnected, context, count, pageStayTimes)
            }
        }

        Box(modifier = Modifier.fillMaxSize().background(Color.White)) {
            Column(modifier = Modifier.fillMaxWidth()) {
                // Back here finishes the screen and resets the view model. onPause also resets it
                // and stops the status poller.
                TitleBar(
                    title = "",
                    onBackClicked = {
                        finish()
                        model.resetState()
                    }
                )

                Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp)) {
                    Text(
                        "设备连接",
                        modifier = Modifier.padding(top = 32.dp),
                        color = RustColors.toColor(JIColor.Black()),
                        fontSize = 28.sp,
                        fontWeight = FontWeight.Light
                    )
                    Spacer(modifier = Modifier.height(12.dp))
                    Text(
                        "请不要退出App，设备正在连接中",
                        color = RustColors.toColor(JIColor.BlackDesc40()),
                        fontSize = 12.sp
                    )
                    Spacer(modifier = Modifier.height(100.dp))
                    Box(
                        modifier = Modifier
                            .size(140.dp)
                            .background(Color.Transparent)
                            .align(Alignment.CenterHorizontally)
                    ) {
                        AsyncImage(
                            model = ImageRequest.Builder(LocalContext.current)
                                .data(R.drawable.ani_binding)
                                .build(),
                            contentDescription = "GIF",
                            modifier = Modifier.align(Alignment.Center).size(140.dp)
                        )
                        // The percentage is drawn over the animated image, both centred in the
                        // same 140 dp box.
                        Text(
                            "${progress.value}%",
                            modifier = Modifier.align(Alignment.Center),
                            color = RustColors.toColor(JIColor.Black()),
                            fontSize = 36.sp
                        )
                    }
                    Spacer(modifier = Modifier.height(100.dp))
                    Column(modifier = Modifier.fillMaxWidth()) {
                        // Each row receives its step state, 0 or 1, as set by the stage effect
                        // above.
                        ConnectText("连接设备", connectStep.value)
                        Spacer(modifier = Modifier.height(12.dp))
                        ConnectText("发送Wi-Fi信息", sendWifiStep.value)
                        Spacer(modifier = Modifier.height(12.dp))
                        ConnectText("设备连接网络", networkStep.value)
                        Spacer(modifier = Modifier.height(12.dp))
                        ConnectText("绑定成功", bindStep.value)
                    }
                    Spacer(modifier = Modifier.height(12.dp))
                }
            }
            // Waited too long: show the failure page
            if (waitSeconds >= 90) {
                // This runs during composition, so it can be called on every recomposition after
                // 90 seconds. hasNavigated turns the repeat calls into no-ops.
                navigateToConnectFail(model)
            }
        }
    }

    fun navigateToConnectFail(viewModel: DeviceViewModel) {
        LogHelper.putLocalLog("设备绑定失败-跳转失败")
        val handler = Handler(Looper.getMainLooper())
        // Posting to the main looper delays the reset until the current main-thread work,
        // including this composition pass, has finished.
        handler.post {
            viewModel.resetState()
        }
        if (!hasNavigated && navigationEnabled) {
            hasNavigated = true
            val intent = Intent(this, ConnectFailActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP // 防止多次开启页面
            // The Bluetooth id is forwarded only when it is real, not empty and not the "null"
            // text from onCreate. The other extras are always forwarded as they stand.
            if (bleId?.isNotEmpty() == true) {
                if (bleId != "null"){ intent.putExtra("bleId", bleId)}
            }
            intent.putExtra("wifiName", wifiName)
                .putExtra("wifiPsw", wifiPsw)
                .putExtra("modeId", modeId)
                .putExtra("deviceSerialId", deviceSerialId)
                .putExtra("deviceId", deviceId)
                .putExtra("showWifiName", showWifiName)
            startActivity(intent)
            finish()
        }
    }

    /**
     * Lets other code stop the timed jump to the failure page without stopping the ticker.
     */
    fun setNavigationEnabled(enabled: Boolean) {
        navigationEnabled = enabled
    }

    public override fun onBackPressed() {
        // Back also stops the Bluetooth scan, which onPause does not do.
        super.onBackPressed()
        // 返回时 关闭绑定入网协程
        AppHelper.stopBluetoothScan(this)
        DeviceViewModel.INSTANTCE.resetState()
        DeviceStatusPoller.getInstance().stop()
    }

    override fun onStop() {
        super.onStop()
        // Clears the shared stage so a later composition does not start from this session's stage.
        AppHelper.connectingStatus = 0
    }

    override fun onPause() {
        super.onPause()
        // 直接关闭绑定入网协程
        DeviceViewModel.INSTANTCE.resetState()
        DeviceStatusPoller.getInstance().stop()
    }

    /**
     * 获取连接ID，确定蓝牙连接是否成功
     */
    suspend fun connectBleDevice(wifiName: String, wifiPsw: String, onResult: (Boolean) -> Unit) {
        try {
            LogHelper.loge("等待蓝牙连接结果返回中...")
            val address = AppHelper.connectDeviceAddress
            // The target address comes from shared AppHelper state set before this screen opened.
            val connectId =  WifiProvisioner.processDevice(address , wifiName, wifiPsw)

            // Only a non-null, non-empty id counts as success. On failure, deviceId falls back to
            // AppHelper.connectFialdDeviceId, or to the MAC address when that is empty, so the
            // failure page still gets an identifier.
            if (connectId != null && connectId.isNotEmpty()) {
                // 蓝牙连接结果返回成功
                LogHelper.loge("deviceid = $connectId")
                deviceId = connectId
                onResult(true)
            } else {
                // 蓝牙连接结果返回失败
                deviceId = if (AppHelper.connectFialdDeviceId.isNotEmpty()) AppHelper.connectFialdDeviceId else AppHelper.connectFialdMacAddress
                LogHelper.loge(" connect fial ------id = ${deviceId}")
                onResult(false)
            }
            // The scan is stopped after either outcome, but this is skipped when processDevice
            // throws.
            AppHelper.stopBluetoothScan(this)
        } catch (e: Exception) {
            // Any exception is reported as a failed connection, so the caller's callback always
            // runs.
            LogHelper.loge(e.stackTraceToString())
            // 处理异常，确保仍然调用 onResult
            onResult(false)
        }
    }

    /**
     * 获取结果返回，确定设备Wi-Fi连接是否成功
     */
    suspend fun checkWifiConnectResult(wifiName: String, wifiPsw: String, onResult: (Boolean) -> Unit) {
        // The result is a map of strings. The keys read here are "connected" and "device_id".
        val connectResultMap =  WifiProvisioner.bindDeviceConnectResult(wifiName, wifiPsw)
        val status = connectResultMap["connected"].toBoolean()
        val connectDeviceId =  connectResultMap["device_id"]
        // The "connected" key must be present, otherwise the non-null assertion throws out of this
        // method and the callback is never called.
        val connected = connectResultMap["connected"]!!

        // map is used only to log each entry; its result list is discarded.
        connectResultMap.map {
            LogHelper.loge("Wifi连接结果:  $it")
        }

        // A reported id replaces deviceId. Otherwise the same fallback as the Bluetooth path
        // applies.
        if (!connectDeviceId.isNullOrEmpty()){
            deviceId = connectDeviceId
        } else{
            // Wi-Fi连接结果返回失败
            deviceId = if (AppHelper.connectFialdDeviceId.isNotEmpty()) AppHelper.connectFialdDeviceId else AppHelper.connectFialdMacAddress
            LogHelper.loge(" connect fial ------id = ${deviceId}")
        }

        // Both conditions are needed. For example, {"connected":"true","device_id":""} gives
        // false, and the caller then counts a failed Wi-Fi attempt.
        val result = connected == "true" && !connectDeviceId.isNullOrEmpty()
        onResult(result)
    }
}
