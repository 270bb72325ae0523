/*
 * Drives a device-connection screen by starting a connection attempt in the background and
 * advancing a progress value once per second until connection completes. A background coroutine
 * picks one of three routes: Bluetooth when a Bluetooth ID is present, AP mode when a WiFi name is
 * present, or direct binding otherwise. Those routes and the polling they start report back by
 * setting the shared MutableState flags. The foreground loop reads the flags on each tick to cap
 * the progress for the current stage. It finishes the connection once the final flag is set.
 */
package com.rallato.app.ui.device.connect

import android.content.Context
import androidx.compose.runtime.MutableState
import com.rallato.app.helper.LogHelper
import com.rallato.app.viewmodel.DeviceStatusPoller
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 更新进度条的函数（先执行，在每1秒执行一次）
 */
suspend fun ConnectDeviceActivity.ProgressUpdater(
    model: DeviceViewModel,
    coroutineScope: CoroutineScope,
    condition0Reached: MutableState<Boolean>,
    progressNum: MutableState<Int>,
    condition1Reached: MutableState<Boolean>,
    condition2Reached: MutableState<Boolean>,
    condition3Reached: MutableState<Boolean>,
    connectStatus: MutableState<Int>,
    shouldStartPolling: MutableState<Boolean>,
    context: Context,
    count: MutableState<Int>,
    pageStayTimes: MutableState<Int>,
    pollingManager: DeviceStatusPoller,
    inOldOrNewOnline: MutableState<Boolean>
) {
    model.onConnectStart()
    // Launched rather than awaited, so the progress loop below starts ticking while the connection
    // attempt is still running.
    coroutineScope.launch(Dispatchers.IO) {
        // 有蓝牙ID时通过蓝牙连接设备
        if (!getBleId().isNullOrEmpty() && getBleId() != "null") {
            LogHelper.putLocalLog("==========连接方式==========")
            LogHelper.putLocalLog("蓝牙连接")
            LogHelper.loge("----------蓝牙连接---------")
            // 蓝牙连接WIFI
            var wifiSsid = getWifiName()
            var wifiPwd = getWifiPsw()
            connectBleDevice(
                wifiSsid,
                wifiPwd,
                object  : BleConnectCallback {
                    override fun checkWifiSuccess() {
                        // Status 2 and condition1Reached move the progress loop into its third
                        // stage, where progress can climb toward 90.
                        connectStatus.value = 2
                        condition1Reached.value = true
                        shouldStartPolling.value = true
                        // 连接上WLAN后绑定设备
                        coroutineScope.launch {
                            // Binding receives condition2Reached, so binding can unlock the last
                            // progress stage.
                            bindDeviceList(model, coroutineScope, condition2Reached, context, count, pageStayTimes)
                        }
                    }

                    override fun checkWifiFail() {
                        // 跳转到配网失败页
                        navigateToConnectFail(model)
                    }
                }
            )
            // Ends the coroutine so a device with a Bluetooth ID never also takes the AP or
            // direct-bind route.
            return@launch
        }
        // 有WiFi名称时通过AP连接设备
        if (getWifiName().isNotEmpty() && getWifiName() != "null") {
            LogHelper.putLocalLog("==========连接方式==========")
            LogHelper.putLocalLog("AP连接")
            LogHelper.loge("----------WIFI连接---------")
            // 定义WiFi的名称和密码
            var wifiSsid = getWifiName()
            var wifiPwd = getWifiPsw()
            // 检查WLAN连接状态
            checkWifiConnectResult(
                wifiSsid,
                wifiPwd,
                { isConnected ->
                    if (isConnected) {
                        connectStatus.value = 2
                        condition1Reached.value = true
                        // This branch sets the same flags as the Bluetooth success callback, so
                        // the progress loop behaves identically for both routes.
                        shouldStartPolling.value = true
                        coroutineScope.launch {
                            // 执行轮询获取设备状态和列表
                            pollingManager.startStatusPolling(model, condition2Reached, context, pageStayTimes)
                            // Both pollers run sequentially in this coroutine, so device-list
                            // polling starts only after startStatusPolling returns.
                            pollingManager.startDeviceListPolling(this@ProgressUpdater, inOldOrNewOnline, coroutineScope, model, connectStatus, progressNum, context)
                        }
                    } else {
                        // 关闭轮询任务
                        pollingManager.stopPolling()
                        // 跳转到配网失败页
                        navigateToConnectFail(model)
                    }
                }
            )
            // Keeps the direct-bind fallback below from also running after the AP route has been
            // chosen.
            return@launch
        }
        // 既无蓝牙ID也无WiFi名称时直接绑定设备
        coroutineScope.launch {
            bindDeviceList(model, coroutineScope, condition2Reached, context, count, pageStayTimes)
        }
    }
    // The first tick comes one second after start, so progress does not jump before any connection
    // work begins.
    delay(1000)
    // 进度条开启定时更新
    while (true) {
        // 页面停留秒数加1
        pageStayTimes.value = pageStayTimes.value + 1
        // 阶段1
        if (!condition0Reached.value) {
            // 当进度条不大于10时更新进度条
            if (progressNum.value <= 10) {
                // The check is inclusive, so progress can reach 11: at 10 the test passes and
                // increments to 11, then stops until condition0Reached is set.
                progressNum.value++
            }
        } else {
            // 阶段2
            if (!condition1Reached.value) {
                // 当进度条不大于60时更新进度条
                if (progressNum.value <= 60) {
                    // With the same inclusive check, progress tops out at 61 until
                    // condition1Reached is set.
                    progressNum.value++
                }
            } else {
                // 阶段3
                if (!condition2Reached.value) {
                    // 进度条未到90时更新进度条
                    if (progressNum.value < 90) {
                        // With a strict check, progress stops at exactly 90; the bar only moves
                        // forward or holds.
                        progressNum.value++
                    }
                } else {
                    // 阶段4：全部条件达成后完成连接
                    if (condition3Reached.value) {
                        model.completeConnect(getDeviceId())
                        // This is the only exit from the loop. It requires all four flags, so the
                        // function stays suspended until then or until the coroutine is cancelled.
                        return
                    }
                    // 进度条未到99时更新进度条
                    if (progressNum.value < 99) {
                        // Progress holds at 99 while waiting for condition3Reached, so it never
                        // shows 100 before completion.
                        progressNum.value++
                    }
                }
            }
        }
        delay(1000)
    }
}
