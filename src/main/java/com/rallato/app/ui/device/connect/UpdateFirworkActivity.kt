/*
 * Shows a firmware-upgrade progress screen for one device and sends the user to a success or a
 * failure screen. onCreate reads the device and BLE ids from the launching intent and sets
 * ConnectDeviceContent as the UI. That composable starts the upgrade through the shared
 * DeviceViewModel in a one-time effect and raises a percentage as each step passes. For devices
 * whose old-firmware flag is set, it then hands off to DeviceStatusPoller and waits until the
 * device reports online. A second effect counts seconds on the page and gives up at 180, and the
 * failure branches all route through onUpgradeFailed.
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
import androidx.compose.material.LinearProgressIndicator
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

import coil3.compose.AsyncImage
import coil3.request.ImageRequest

import com.rallato.app.R
import com.rallato.app.component.NoFontScaleActivity
import com.rallato.app.component.TitleBar
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.ThemeColors
import com.rallato.app.viewmodel.DeviceStatusPoller
import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.delay

class UpdateFirworkActivity : NoFontScaleActivity(){


    private var progressValue = 50
    /**
     * Filled from the "deviceId" extra through a string template, so a missing extra becomes the
     * literal text null rather than a Kotlin null.
     */
    var deviceId:String=""
    var bleId:String=""
    /**
     * Set on the first onUpgradeFailed call, so later calls from the timeout, the status checks or
     * the posted work do not open the failure screen again.
     */
    private var upgradeFailed = false

    /**
     * The ids are read before setContent so the composable and the polling callback see them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        deviceId = "${getIntent().getStringExtra("deviceId")}"
        bleId = "${getIntent().getStringExtra("bleId")}"

        setContent{
            ConnectDeviceContent()
        }
    }

    /**
     * Drives the whole upgrade: effects change progressNum and the flags, and recomposition
     * redraws the percentage and the bar from them.
     */
    @Composable
    fun ConnectDeviceContent(
        model: DeviceViewModel =DeviceViewModel.INSTANTCE
    ) {
        val coroutineScope = rememberCoroutineScope()
        // Seconds-on-page counter. It is also the key of the timeout effect at the end, so every
        // change restarts that effect.
        var pageStayTimes by remember { mutableStateOf(0) }
        val context = LocalContext.current
        val progressNum = remember { mutableStateOf(0) }

        //首次progress status 是否达到
        var condition1Reached = remember { mutableStateOf<Boolean>(false) }
        // The three flags are set in order as the request, the result query and the final stage
        // pass, and the progress loop reads them to decide how far it may count.
        var condition2Reached = remember { mutableStateOf<Boolean>(false) }
        var condition3Reached = remember { mutableStateOf<Boolean>(false) }

        // remember keeps one poller reference across recompositions, so the stop calls reach the
        // same instance that was started.
        val pollingManager = remember { DeviceStatusPoller.getInstance() }
        val lifecycleOwner = LocalLifecycleOwner.current

        // 创建LifecycleObserver,用于监听页面所处的生命周期环境的变化
        val observer = remember {
            LifecycleEventObserver { _, event ->
                when (event) {
                    // On destroy, polling stops and the shared model is cleared, because the model
                    // outlives this activity.
                    Lifecycle.Event.ON_DESTROY -> {
                        pollingManager.stopPolling()
                        pageStayTimes=0
                        model.resetState()
                    }
                    // Each resume restarts the timeout count from zero and clears the model state.
                    Lifecycle.Event.ON_RESUME -> {
                        pageStayTimes=0
                        model.resetState()
                    }

                    else -> {}
                }
            }
        }
        // SideEffect runs after every successful recomposition, and because the observer is
        // remembered, each run passes the same instance.
        SideEffect {
            // 将观察者添加到生命周期所有者
            lifecycleOwner.lifecycle.addObserver(observer)
        }

        // Keyed on Unit, so this runs once while the composable stays in composition, and its
        // steps run strictly in sequence.
        LaunchedEffect(Unit) {
            LogHelper.loge("-----用户点击了固件升级-----")
            var count = 0
            model.upgradeFirmware(deviceId!!)
            LogHelper.putLocalLog("==========升级过程==========")

            LogHelper.putLocalLog("开始升级固件")
            LogHelper.loge("-------- 开始升级固件-----")
            // First checkpoint. The flag is set together with the jump to 40.
            progressNum.value = 40
            condition1Reached.value = true
            //需要从前面界面拿到requestId
            // 联网界面，开始轮询在线状态
            if (model.uiState.device.request_id.isNullOrEmpty()) {
                // Without a request id there is nothing to query, so the upgrade fails at once.
                LogHelper.putLocalLog("升级失败")
                LogHelper.loge("-------- requestid null  升级失败 -----")
                onUpgradeFailed(model)
            } else {
                // A fixed 5 s wait comes before the result query, and the display then jumps to
                // 80.
                delay(5000)
                progressNum.value = 80
                condition2Reached.value = true

                // 联网成功 轮询【在线】状态
                val requestId = model.uiState.device.request_id
                model.queryUpgradeResult(requestId)
                // Comparing with == true makes a null result count as failure as well.
                if (model.updateResult.value == true) {
                    LogHelper.loge("-------- 当前在线状态：----- ${model.uiState.device.is_online}")
                    model.resetState()
                    //轮询在线状态接口来了，在线状态正常返回就进行接下来的流程
                    // 联网成功 轮询【旧版本】升级状态
                    progressNum.value = 99
                    condition3Reached.value = true
                    // The old-firmware flag is read after this reset, so it holds whatever the
                    // model contains once resetState has run.
                    model.resetState()
                    val old_firmware_upgrade_status =
                        model.uiState.device.old_firmware_upgrade_status
                    if (old_firmware_upgrade_status) {
                        pollingManager.startOnlineStatusPolling(
                            deviceId,
                             callback = { isOnline ->
                                LogHelper.loge("固件升级在线状态-======  = $isOnline")
                                LogHelper.loge("请求${++count}次")
                                LogHelper.putLocalLog("请求${count}次")
                                if(isOnline.contains("err")){
                                    // A reply containing err is skipped, and polling keeps going
                                    // for the next reply.
                                    return@startOnlineStatusPolling
                                }
                                if (isOnline.toBoolean()
                                ) {
                                    // toBoolean is true only for "true" in any letter case, so any
                                    // other reply keeps the page waiting. On true, the success
                                    // screen opens with isOldOrNewOnline set to 1, then polling
                                    // stops and this page finishes.
                                    context.startActivity(
                                        Intent(
                                            context,
                                            ConnectSuccessActivity::class.java
                                        ).putExtra("bleId", bleId)
                                            .putExtra(
                                                "isOldOrNewOnline",
                                                1
                                            ).putExtra("deviceId", deviceId)
                                    )
                                    pageStayTimes = 0
                                    model.resetState()
                                    pollingManager.stopPolling()
                                    DeviceViewModel.INSTANTCE.resetState()
                                    model.resetState()
                                    finish()
                                }
                            })
                    } else {
                        // Polling is stopped before failing, so no online callback can open the
                        // success screen afterwards.
                        pollingManager.stopPolling()
                        onUpgradeFailed(model)
                    }
                } else {
                    //联网失败
                    pollingManager.stopPolling()
                    onUpgradeFailed(model)
                }
            }

            // After the steps above, this ticks once per second, adding one to the page counter
            // and nudging the percentage. Example: with condition2 set and condition3 not, 80
            // grows by one per tick and then holds at 99.
            delay(1000)
            do {
                pageStayTimes++
                if (!condition1Reached.value) {
                    if (progressNum.value <= 60) {
                        progressNum.value++
                    }
                } else {
                    // Before condition2, the <= 99 check lets one more step take the value from 99
                    // to 100.
                    if(!condition2Reached.value) {
                        if (progressNum.value <= 99) {
                            progressNum.value++
                        }
                    }else{
                        if (condition3Reached.value) {
                            // Once the final stage is reached, the loop ends and so does this
                            // effect.
                            return@LaunchedEffect
                        }
                        if (progressNum.value < 99) {
                            progressNum.value++
                        }
                    }
                }
                delay(1000)
            } while (true)
        }

        Box(
            //界面
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White),
        ) {
            Column(
                modifier = Modifier.fillMaxWidth()
            ) {
                // finish does not stop the handler, so polling is still stopped and the model
                // cleared after it.
                TitleBar(title = "", onBackClicked = {
                    finish()
                    pollingManager.stopPolling()
                    model.resetState()
                },)

                Column(
                    modifier = Modifier.padding(horizontal = 24.dp)
                ) {
                    Text(
                        text = "固件升级",
                        fontSize = 28.sp,
                        fontWeight = FontWeight.Light,
                        color = ThemeColors.toComposeColor(JIColor.Black()),
                        modifier = Modifier.padding(top = 32.dp)
                    )
                    Spacer(modifier = Modifier.height(158.dp))
                    Box(
                        modifier = Modifier
                            .size(160.dp)
                            .background(Color.Transparent)
                            .align(Alignment.CenterHorizontally)
                    ) {
                        // The animated image and the percentage text share one 160 dp box, both
                        // centred, so the number sits on top of the image.
                        AsyncImage(
                            model = ImageRequest.Builder(LocalContext.current)
                                .data(R.drawable.ani_binding)
                                .build(), "GIF",
                            modifier = Modifier
                                .align(Alignment.Center)
                                .size(140.dp)
                        )
                        Text(
                            "${progressNum.value}%",
                            fontSize = 36.sp,
                            color = ThemeColors.toComposeColor(JIColor.Black()),
                            modifier = Modifier.align(Alignment.Center)
                        )
                    }

                    Spacer(modifier = Modifier.height(58.dp))
                    // The bar fraction is progressNum / 100, so 40 gives 0.4 and 99 gives 0.99.
                    LinearProgressIndicator(
                        progress = (progressNum.value.toFloat() / 100),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 12.dp),
                        color = ThemeColors.toComposeColor(JIColor.GreenButton64AD92()),
                        backgroundColor = ThemeColors.toComposeColor(JIColor.BlackTip20())
                    )
                    Spacer(modifier = Modifier.height(12.dp))
                    Text(
                        text = "请不要退出App，设备正在升级固件中",
                        fontSize = 12.sp,
                        color = ThemeColors.toComposeColor(JIColor.BlackDesc40()),
                        modifier = Modifier
                            .padding(top = 4.dp)
                            .align(Alignment.CenterHorizontally)
                    )
                }
            }
        }
        // Each run waits 1 s and then increments the key, which cancels and restarts this effect,
        // so it ticks about once a second. Increments from the progress loop restart it as well.
        LaunchedEffect(pageStayTimes) {
            LogHelper.loge("pageStayTimes ==========  "+pageStayTimes)
            delay(1000)
            pageStayTimes++
            if (pageStayTimes >= 180) {
                pageStayTimes = 0
                pollingManager.stopPolling()
                onUpgradeFailed(model)
                model.resetState()
            }
        }
    }

    /**
     * Every call writes the failure log, but only the first call, guarded by upgradeFailed, clears
     * the model and opens the failure screen.
     */
    fun onUpgradeFailed(model: DeviceViewModel) {
        LogHelper.putLocalLog("升级失败")
        if (upgradeFailed == false) {
            model.resetState()
            upgradeFailed = true
            // resetState is posted to the main looper, so it runs after the current work on that thread
            // rather than inline.
            Handler(Looper.getMainLooper()).post {
                model.resetState()
            }
            var  failActivityIntent = Intent(this@UpdateFirworkActivity, UpgradeFailActivity::class.java)
            // setFlags replaces all flags, so SINGLE_TOP is the only flag on this intent.
            failActivityIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            // The failure screen receives both ids plus the connecting mode name and id currently
            // held in AppHelper.
            failActivityIntent = failActivityIntent.putExtra("deviceId", deviceId).putExtra("bleId", bleId)
                .putExtra("wifiName", AppHelper.connectingModeName)
                .putExtra("modeId", AppHelper.connectingModeId)
            startActivity(failActivityIntent)
            // This page is finished so it does not stay under the failure screen.
            finish()

        }
    }
}
