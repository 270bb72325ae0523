/*
 * Drives the connect screen for a device: it starts a connection on the IO dispatcher and, at the
 * same time, runs a once-per-second progress loop. The connection path depends on which ids the
 * activity holds. A Bluetooth id leads to connectByBluetooth, a device table id leads to AP
 * connect plus status polling, and anything else goes to ConnectFallbackTask. Callbacks and
 * handlers share the same MutableState objects as the loop. They advance the four condition flags,
 * and those flags decide how far progressNum may climb. Device info is fetched only after the loop
 * ends.
 */
package com.rallato.app.ui.device

import android.content.Context
import androidx.compose.runtime.MutableState
import com.rallato.app.helper.LogHelper
import com.rallato.app.viewmodel.DeviceViewModel
import com.rallato.app.viewmodel.PollingManager
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun ConnectDeviceActivity.runConnectProgress(
    model: DeviceViewModel,
    coroutineScope: CoroutineScope,
    condition0Reached: Ref.ObjectRef<MutableState<Boolean>>,
    progressNum: MutableState<Int>,
    condition1Reached: Ref.ObjectRef<MutableState<Boolean>>,
    condition2Reached: Ref.ObjectRef<MutableState<Boolean>>,
    condition3Reached: Ref.ObjectRef<MutableState<Boolean>>,
    connectStatus: MutableState<Int>,
    shouldStartPolling: MutableState<Boolean>,
    context: Context,
    count: MutableState<Int>,
    pageStayTimes: MutableState<Int>,
    pollingManager: PollingManager,
    inOldOrNewOnline: MutableState<Boolean>
) {
    val params = this
    model.onConnectStart()

    // 连接设备
    coroutineScope.launch(Dispatchers.IO) {
        // The literal text "null" is rejected as well as null and empty, so only a real id picks
        // Bluetooth.
        if (!params.getBleDeviceId().isNullOrEmpty() && params.getBleDeviceId() != "null") {
            // 蓝牙连接
            LogHelper.putLocalLog("==========连接方式==========")
            LogHelper.putLocalLog("蓝牙连接")
            LogHelper.loge("----------蓝牙连接---------")
            val devTableId = params.getDevTableId()
            val cloudDeviceId = params.getCloudDeviceId()
            // The handler receives the shared flags and counters, so the Bluetooth callbacks can
            // move the progress stages on.
            params.connectByBluetooth(devTableId, cloudDeviceId, ConnectCallbackHandler(
                condition1Reached = condition1Reached,
                coroutineScope = coroutineScope,
                params = params,
                model = model,
                connectStatus = connectStatus,
                shouldStartPolling = shouldStartPolling,
                condition2Reached = condition2Reached,
                context = context,
                count = count,
                pageStayTimes = pageStayTimes
            ))
        } else if (params.getDevTableId().isNotEmpty() && params.getDevTableId() != "null") {
            // ap 连接
            LogHelper.putLocalLog("==========连接方式==========")
            LogHelper.putLocalLog("AP连接")
            LogHelper.loge("----------WIFI连接---------")
            val devTableId = params.getDevTableId()
            val cloudDeviceId = params.getCloudDeviceId()
            // On success the status is set to 2 and condition1 is marked, which moves the loop
            // into its 61–90 band. Polling then takes over on the caller's scope.
            params.connectByAp(devTableId, cloudDeviceId) { wifiSuccess ->
                if (wifiSuccess) {
                    connectStatus.value = 2
                    condition1Reached.element.value = true
                    shouldStartPolling.value = true
                    coroutineScope.launch {
                        // A fresh BooleanRef is shared only with this polling handler.
                        val isEqual = Ref.BooleanRef()
                        pollingManager.startPolling(params.getDeviceId(), PollingStatusHandler(
                            isEqual = isEqual,
                            model = model,
                            pollingManager = pollingManager,
                            condition2Reached = condition2Reached,
                            coroutineScope = coroutineScope,
                            inOldOrNewOnline = inOldOrNewOnline,
                            connectStatus = connectStatus,
                            params = params,
                            progressNum = progressNum,
                            context = context,
                            pageStayTimes = pageStayTimes
                        ))
                    }
                } else {
                    // Polling is stopped before failure is reported, so no poll result arrives
                    // after onConnectFailed.
                    pollingManager.stopPolling()
                    params.onConnectFailed(model)
                }
            }
        } else {
            // With neither id usable, ConnectFallbackTask runs instead and gets no polling
            // manager.
            coroutineScope.launch {
                ConnectFallbackTask(
                    progressNum = progressNum,
                    coroutineScope = coroutineScope,
                    connectStatus = connectStatus,
                    viewModel = model,
                    params = params,
                    condition2Reached = condition2Reached,
                    context = context,
                    count = count,
                    pageStayTimes = pageStayTimes
                )
            }
        }
    }

    // 认为进度 1秒递增
    delay(1000)
    // This loop runs alongside the launched connect job, not after it. Each flag is re-read
    // through its ObjectRef on every tick, so updates from callbacks show up on the next tick.
    while (true) {
        pageStayTimes.value++
        if (!condition0Reached.element.value) {
            // The cap is checked before the increment, so each stage can overshoot by one. A value
            // of 10 becomes 11, and stage one stops at 61. Stage two stops at 90 and stage three
            // at 99.
            if (progressNum.value <= 10) {
                progressNum.value++
            }
        } else if (!condition1Reached.element.value) {
            if (progressNum.value <= 60) {
                progressNum.value++
            }
        } else if (!condition2Reached.element.value) {
            if (progressNum.value < 90) {
                progressNum.value++
            }
        } else if (!condition3Reached.element.value) {
            if (progressNum.value < 99) {
                progressNum.value++
            }
        } else {
            // The loop exits only when all four flags are true. Otherwise it keeps ticking until
            // the calling coroutine is cancelled.
            break
        }
        delay(1000)
    }

    // This fetch happens only after every stage has completed.
    model.fetchDeviceInfo(params.getDeviceId())
}
