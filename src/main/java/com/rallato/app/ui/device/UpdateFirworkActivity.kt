/*
 * Runs a device firmware upgrade screen and sends the user to a success or failure screen
 * depending on the outcome. onCreate reads deviceId and bleId from the launching Intent and shows
 * ConnectDeviceContent. That content starts the upgrade through DeviceViewModel, checks the
 * returned request_id, waits five seconds and queries the result. When the device reports
 * old_firmware_upgrade_status, it polls through PollingManager until the device reports online,
 * then opens ConnectSuccessActivity. Each failure path, including a 180-second stay timeout, goes
 * through handleUpgradeFailure, which opens UpgradeFailActivity at most once per Activity
 * instance. Shown progress jumps to fixed values at each stage, and a once-per-second ticker fills
 * the gaps between them.
 */
package com.rallato.app.ui.device

import android.annotation.SuppressLint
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
import com.rallato.app.component.BaseActivity
import com.rallato.app.component.PlaceholderImage
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.ThemeColors
import com.rallato.app.viewmodel.DeviceViewModel
import com.rallato.app.viewmodel.PollingManager
import kotlinx.coroutines.delay

class UpdateFirworkActivity : BaseActivity() {

    /**
     * Both ids come from Intent extras in onCreate and are passed on as extras to the success and
     * failure screens.
     */
    private var deviceId: String = ""
    private var bleId: String = ""
    private var initialProgress = 50

    /**
     * Composable body of the screen. All progress and timer state lives in remember, so it
     * survives recomposition. The two LaunchedEffect blocks drive the upgrade sequence and the
     * stay timeout. The model defaults to the shared DeviceViewModel.INSTANTCE.
     */
    @Composable
    fun ConnectDeviceContent(
        model: DeviceViewModel = DeviceViewModel.INSTANTCE
    ) {

        val coroutineScope = rememberCoroutineScope()
        //页面停留时长
        var pageStayTimes by remember { mutableStateOf(0) }
        val context = LocalContext.current
        //当前进度
        var progressNum by remember { mutableStateOf(0) }
        // The three flags record how far the sequence has got and pick the branch the progress
        // ticker takes. They are set after the upgrade call, after the five-second wait, and after
        // a positive upgrade result.
        var condition1Reached by remember { mutableStateOf(false) }
        var condition2Reached by remember { mutableStateOf(false) }
        var condition3Reached by remember { mutableStateOf(false) }
        val pollingManager = remember { PollingManager.getInstance() }
        val lifecycleOwner = LocalLifecycleOwner.current
        
        // 生命周期观察者：恢复或销毁时重置页面停留时长
        val observer = remember {
            LifecycleEventObserver { _, event ->
                when (event) {
                    Lifecycle.Event.ON_RESUME -> {
                        pageStayTimes = 0
                        model.resetPageState()
                    }

                    Lifecycle.Event.ON_DESTROY -> {
                        pageStayTimes = 0
                        model.resetPageState()
                    }

                    else -> {}
                }
            }
        }

        // 在组合阶段添加观察者
        SideEffect {
            lifecycleOwner.lifecycle.addObserver(observer)
        }

        // Keyed on Unit, so the sequence starts once when the content enters composition and is
        // cancelled along with it. The ticker loop at its end only runs after the upgrade steps
        // have returned.
        LaunchedEffect(Unit) {
            LogHelper.loge("-----用户点击了固件升级-----")
            // 调用固件升级情况
            var count = 0
            model.upgradeFirmware(getCurrentDeviceId())
            LogHelper.putLocalLog("==========升级过程==========")
            LogHelper.putLocalLog("开始升级固件")
            LogHelper.loge("-------- 开始升级固件-----")
            // Progress jumps to fixed stage values: 40 after the upgrade call, 80 after the wait,
            // 99 after a positive result.
            progressNum = 40
            condition1Reached = true
            
            // 检查 request_id 是否存在
            val requestId = model.getDeviceDetail().device.request_id
            // An empty or missing request_id counts as an immediate failure, with no wait or
            // query.
            if (requestId.isNullOrEmpty()) {
                LogHelper.putLocalLog("升级失败")
                LogHelper.loge("-------- requestid null  升级失败 -----")
                handleUpgradeFailure(model)
            } else {
                // 等待 5 秒
                delay(5 * 1000)
                progressNum = 80
                condition2Reached = true
                
                // 验证 request_id
                model.queryUpgradeResult(model.getDeviceDetail().device.request_id)
                // The result is compared with true, so a null value counts the same as false and
                // leads to failure.
                if (model.getUpgradeResult().value == true) {
                    LogHelper.loge("-------- 当前在线状态：----- ${model.getDeviceDetail().device.is_online}")
                    model.clearUpgradeState()
                    progressNum = 99
                    condition3Reached = true
                    model.clearUpgradeState()
                    // 检查旧固件升级状态
                    if (model.getDeviceDetail().device.old_firmware_upgrade_status) {
                        // The callback receives a status string on each poll; count only feeds the
                        // logs.
                        pollingManager.startPolling(getCurrentDeviceId()) {
                            LogHelper.loge("固件升级在线状态-======  = $it")
                            count++
                            LogHelper.loge("请求${count}次")
                            LogHelper.putLocalLog("请求${count}次")
                            // Success needs a string that contains no "err" and that Kotlin's
                            // toBoolean reads as true. That check ignores case, so "true" or
                            // "TRUE" navigates, while "false" or anything else keeps polling
                            // going.
                            if (!it.contains("err") && it.toBoolean()) {
                                context.startActivity(
                                    Intent(
                                        context, ConnectSuccessActivity::class.java
                                    )
                                        .putExtra("bleId", getBleId())
                                        .putExtra("isOldOrNewOnline", 1)
                                        .putExtra("deviceId", getCurrentDeviceId())
                                )
                                // Before finishing, the counter and page state are reset, polling
                                // is stopped and the upgrade is ended, so no later callback or
                                // timeout acts on this screen.
                                pageStayTimes = 0
                                model.resetPageState()
                                pollingManager.stopPolling() // 停止轮询
                                DeviceViewModel.INSTANTCE.endUpgrade()
                                model.clearUpgradeState()
                                finish()
                            }
                        }
                    } else {
                        // Without the old firmware status the device is not polled and the upgrade
                        // counts as failed.
                        pollingManager.stopPolling() // 停止轮询
                        handleUpgradeFailure(model)
                    }
                } else {
                    pollingManager.stopPolling() // 停止轮询
                    handleUpgradeFailure(model)
                }
            }
            delay(1000)
            // Worked case: after a negative result, condition 2 is set and condition 3 is not, so
            // progress climbs from 80 by one per second to 99 and holds there. After success all
            // three are set and the loop breaks on its first pass. Each pass also raises
            // pageStayTimes.
            while (true) {
                pageStayTimes++
                if (!condition1Reached) {
                    // 在没有达到条件一之前，自增长至 60
                    if (progressNum <= 60) {
                        progressNum++
                    }
                } else if (!condition2Reached) {
                    // 达到条件一后，但条件二未达成，自增长至 99
                    if (progressNum <= 99) {
                        progressNum++
                    }
                } else if (!condition3Reached) {
                    // 达到条件二后，等待条件三达成
                    if (progressNum < 99) {
                        progressNum++
                    }
                } else {
                    // 条件三也达成后，停止循环
                    break
                }
                delay(1000) // 每 1 秒执行一次
            }
        }
        // The counter is its own key, so each run waits a second, increments it and thereby
        // relaunches itself, forming a timer. Resets to 0 and the ticker loop's increments also
        // relaunch it. Reaching 180 triggers the failure path and zeroes the counter.
        LaunchedEffect(key1 = pageStayTimes) {
            LogHelper.loge("pageStayTimes ==========  $pageStayTimes")
            delay(1000) // 延迟1秒
            pageStayTimes++ // 每秒增加停留时间
            if (pageStayTimes >= 180) { // 停留超过 180 秒视为升级失败
                pageStayTimes = 0
                pollingManager.stopPolling() // 停止轮询
                handleUpgradeFailure(model)
                model.resetPageState()
            }
        }
        Box(
            Modifier
                .fillMaxSize()
                .background(Color.White),
            contentAlignment = Alignment.TopStart,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
            ) {
                // 返回按钮
                PlaceholderImage(
                    w = 0f,
                    h = "",
                    needLeftBack = true // 显示返回按钮
                ) {
                    // finish does not end the Activity at once, so the following calls still run,
                    // stopping polling and ending the upgrade after the user leaves.
                    finish() // 处理返回按钮点击事件
                    pollingManager.stopPolling() // 确保轮询停止
                    model.endUpgrade()
                }

                Column(
                    modifier = Modifier
                        .padding(horizontal = 24.dp),
                ) {

                    // 页面标题
                    Text(
                        "固件升级",
                        color = ThemeColors.color(JIColor.Black()),
                        fontSize = 28.sp,
                        modifier = Modifier.padding(top = 32.dp),
                        fontWeight = FontWeight.Light,
                    )

                    Spacer(modifier = Modifier.height(158.dp))
                    // 使用Coil加载 GIF 图片
                    Box(
                        modifier = Modifier
                            .size(160.dp) // 设置 GIF 的大小
                            .background(Color.Transparent)
                            .align(Alignment.CenterHorizontally),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        AsyncImage(
                            model = ImageRequest.Builder(LocalContext.current)
                                .data(R.drawable.ani_binding)
                                .build(),
                            contentDescription = "GIF",
                            modifier = Modifier
                                .align(Alignment.Center)
                                .size(140.dp)
                        )
                        //百分比数据
                        Text(
                            "$progressNum%",
                            color = ThemeColors.color(JIColor.Black()),
                            fontSize = 36.sp,
                            modifier = Modifier
                                .align(Alignment.Center)

                        )
                    }
                    Spacer(modifier = Modifier.height(58.dp))
                    // 线性进度条
                    val targetProgress = progressNum / 100f  // 将 progressNum 转换为 0.0 - 1.0 范围
                    // The bar takes a fraction from 0 to 1, so a progressNum of 80 fills 0.8 of
                    // the width.
                    LinearProgressIndicator(
                        progress = targetProgress,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 12.dp),
                        color = ThemeColors.color(JIColor.GreenButton64AD92()),
                        backgroundColor = ThemeColors.color(JIColor.BlackTip20())
                    )
                    Spacer(modifier = Modifier.height(12.dp))
                    Text(
                        "请不要退出App，设备正在升级固件中",
                        fontSize = 12.sp,
                        color = ThemeColors.color(JIColor.BlackDesc40()),
                        modifier = Modifier
                            .padding(top = 4.dp)
                            .align(Alignment.CenterHorizontally),
                    )
                }
            }
        }
    }

    fun getBleId(): String {
        return bleId
    }

    fun getCurrentDeviceId(): String {
        return deviceId
    }

    /**
     * Guards handleUpgradeFailure so its effects happen only once, even though both the main
     * sequence and the 180-second timer can call it.
     */
    @SuppressLint("SuspiciousIndentation")
    var upgradeFailureHandled = false
    /**
     * Logs every call, but only the first call ends the upgrade, clears state, opens
     * UpgradeFailActivity with the device ids and AppHelper's connecting mode name and id, and
     * finishes this screen.
     */
    fun handleUpgradeFailure(model: DeviceViewModel) {
        LogHelper.putLocalLog("升级失败")
        // 升级失败只处理一次
        if (!upgradeFailureHandled) {
            model.endUpgrade()
            upgradeFailureHandled = true
            // clearUpgradeState is posted to the main looper, so it runs as a later main-thread
            // message rather than inside the current call.
            Handler(Looper.getMainLooper()).post {
                model.clearUpgradeState()
            }
            // FLAG_ACTIVITY_SINGLE_TOP reuses a failure screen already at the top of the task
            // instead of stacking a second one.
            val intent = Intent(this, UpgradeFailActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra("deviceId", deviceId)
                .putExtra("bleId", bleId)
                .putExtra("wifiName", AppHelper.getConnectingModeName())
                .putExtra("modeId", AppHelper.getConnectingModeId())
            startActivity(intent)
            finish() // 确保当前 Activity 完成
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getStringExtra returns null for a missing extra, and toString on that null gives the
        // text "null", so the fields never hold null.
        deviceId = intent.getStringExtra("deviceId").toString()
        bleId = intent.getStringExtra("bleId").toString()
        setContent {
            ConnectDeviceContent()
        }
    }
}
