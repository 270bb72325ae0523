/*
 * Binds a device once a callback-based status poller reports it online. DeviceStatusPoller calls
 * back with each result. Results containing "err" are ignored, and the others are parsed into
 * inOldOrNewOnline, counted and logged. When the value is 1 or 2, polling is stopped and the bind
 * runs in a coroutine on coroutineScope. A successful bind sets status 5 and progress 99, saves
 * the Wi-Fi info, opens ConnectSuccessActivity, logs an event and finishes the activity. A failed
 * bind stops polling and goes to the failure screen.
 */
package com.rallato.app.ui.device.connect

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.AppSession
import com.rallato.app.helper.LogHelper
import com.rallato.app.helper.MobAgent
import com.rallato.app.viewmodel.DeviceStatusPoller
import com.rallato.app.viewmodel.DeviceViewModel
import java.util.LinkedHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun PollingStartCoroutine(
    model: DeviceViewModel,
    activity: ConnectDeviceActivity,
    progressNum: MutableState<Int>,
    context: Context,
    pollingManager: DeviceStatusPoller,
    connectStatus: MutableState<Int>,
    inOldOrNewOnline: MutableState<Int>,
    pageStayTimes: MutableState<Int>,
    condition2Reached: MutableState<Boolean>,
    coroutineScope: CoroutineScope
) {
    // The callback captures count and keeps it across calls. It counts only results that are not
    // errors and is used only in the log line.
    var count = 0

    pollingManager.startOldStatusPolling(activity.deviceId) { result ->
        LogHelper.loge("WIFI连接 result = $result")
        // Error results are skipped without being counted, and polling is not stopped here.
        if (result.contains("err")) {
            return@startOldStatusPolling
        }
        // Any result without "err" must be a plain integer string, because toInt throws otherwise.
        inOldOrNewOnline.value = result.toInt()

        // Increment count for each successful poll
        count++
        LogHelper.putLocalLog(
            "轮询在线状态第$count 次：" +
                    "新APP在线:${model.uiState.device.in_old_or_new_online.toInt() == 1} " +
                    "老APP在线: ${model.uiState.device.in_old_or_new_online.toInt() == 2}"
        )
        LogHelper.loge("在线状态值：  ${inOldOrNewOnline.value}")
        model.resetState()

        // 只有当inOldOrNewOnline为1或2时才绑定
        if (inOldOrNewOnline.value == 1 || inOldOrNewOnline.value == 2) {

            // 3 marks the device as online with the bind still pending, and 5 marks it as bound.
            connectStatus.value = 3
            // 确认绑定前停止轮询
            pollingManager.stopPolling()
            condition2Reached.value = true

            // The callback returns at once, and the bind outcome is read from model.updateResult
            // after bindDevice returns.
            coroutineScope.launch {

                // Bind the device
                model.bindDevice(
                    activity.deviceId, activity.modeId, AppHelper.skuCode, AppHelper.sn
                )
                LogHelper.loge("model.updateResult.value = ${model.updateResult.value}")

                if (model.updateResult.value == true) {
                    connectStatus.value = 5
                    // 99 sets progress just short of 100 as control passes to the success screen.
                    progressNum.value = 99

                    //把wifi信息写入全局变量
                    AppSession.INSTANTCE.putWifiInfo(activity.wifiName,activity.wifiPsw)

                    context.startActivity(
                        Intent(context, ConnectSuccessActivity::class.java)
                            .putExtra("deviceSerialId", activity.deviceSerialId)
                            .putExtra("bleId", activity.bleId)
                            .putExtra("isOldOrNewOnline", inOldOrNewOnline.value)
                            .putExtra("deviceId", activity.deviceId) // Pass deviceId here
                    )
                    val _args = LinkedHashMap<String, String>()
                    _args["deviceName"] = activity.modeId
                    _args["duration"] = pageStayTimes.value.toString()
                    MobAgent.onEvent("RALLATO_APP_SBTJ_CG", _args)

                    // Ensure navigation back is prevented
                    activity.setNavigationEnabled(false) // 设置返回按钮逻辑禁止返回上一层

                    model.resetState()
                    activity.finish()
                } else {

                    LogHelper.putLocalLog("绑定接口调用失败")
                    // 确保轮询已停止
                    pollingManager.stopPolling()
                    activity.navigateToConnectFail(model)
                }
            }
        }
        // 否则继续轮询
    }


}
