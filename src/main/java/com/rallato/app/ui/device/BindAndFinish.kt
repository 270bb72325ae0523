/*
 * Binds the device through bindDeviceAction and then branches on model.updateResult. On success it
 * moves the connection UI to its final state, saves the Wi-Fi credentials, opens
 * ConnectSuccessActivity, reports a MobAgent event and finishes the activity. On failure it stops
 * polling and resets the connection. It must run in a coroutine, and the bind call finishes before
 * updateResult is read.
 */
package com.rallato.app.ui.device

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppSession
import com.rallato.app.helper.LogHelper
import com.rallato.app.helper.MobAgent
import com.rallato.app.viewmodel.DeviceViewModel
import com.rallato.app.viewmodel.PollingManager

suspend fun bindAndFinish(
    model: DeviceViewModel,
    activity: ConnectDeviceActivity,
    progressNum: MutableState<Int>,
    context: Context,
    pollingManager: PollingManager,
    connectStatus: MutableState<Int>,
    inOldOrNewOnline: MutableState<Int>,
    pageStayTimes: MutableState<Long>
) {
    bindDeviceAction(model, activity)
    LogHelper.loge("model.updateResult.value = " + model.updateResult.value)
    // Only an explicit true counts as success; a null or false updateResult takes the failure
    // branch.
    if (model.updateResult.value == true) {
        connectStatus.value = 5
        progressNum.value = 99
        AppSession.INSTANTCE.putWifiInfo(activity.wifiSsid, activity.wifiPassword)
        context.startActivity(Intent(context, ConnectSuccessActivity::class.java)
            .putExtra("deviceSerialId", activity.deviceSerialId)
            .putExtra("bleId", activity.bleId)
            .putExtra("isOldOrNewOnline", inOldOrNewOnline.value)
            .putExtra("deviceId", activity.deviceId)
        )
        // 统计埋点-MOB
        val params = mutableMapOf<String, String>()
        params["deviceName"] = activity.deviceName
        params["duration"] = pageStayTimes.value.toString()
        MobAgent.onEvent("RALLATO_APP_SBTJ_CG", params)

        activity.isConnecting = false
        model.resetOnlineState()
        activity.finish()
    } else {
        LogHelper.putLocalLog("绑定接口调用失败")
        pollingManager.stopPolling()
        // 绑定失败，重置状态
        activity.resetConnection(model)
    }
}
