/*
 * Polls the device's online state every 3 seconds for up to 10 tries, then binds the device once
 * it reports online. Each try calls model.pollOnlineStatus and reads
 * model.deviceInfo.device.in_old_or_new_online, and the values 1 and 2 end the loop. After that it
 * sets connectStatus to 3, flags condition2Reached and runs the bind. On success it saves Wi-Fi
 * details, opens ConnectSuccessActivity, reports a MobAgent event and finishes the activity; any
 * other outcome resets the connection.
 */
package com.rallato.app.ui.device

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppSession
import com.rallato.app.helper.LogHelper
import com.rallato.app.helper.MobAgent
import com.rallato.app.viewmodel.DeviceViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay

suspend fun waitOnlineStatus(scope: CoroutineScope, model: DeviceViewModel, activity: ConnectDeviceActivity, condition2Reached: Ref.ObjectRef<MutableState<Boolean>>, context: Context, count: MutableState<Int>, connectStatus: MutableState<Int>, pageStayTimes: MutableState<Long>) {
    // count is passed in as state and restarts at 0 on every call, so tries from an earlier run
    // are not carried over.
    count.value = 0
    while (true) {
        // The limit is checked before each poll, so exactly 10 polls happen (count 0 through 9)
        // before it gives up. Reaching 10 resets the connection and returns without binding.
        if (count.value >= 10) {
            activity.resetConnection(model)
            return
        }
        LogHelper.loge("在线接口轮询次数 count = " + count.value)
        LogHelper.putLocalLog("轮询在线状态第${count.value} 次：新APP在线:${model.deviceInfo.device.in_old_or_new_online.toInt() == 1} 老APP在线: ${model.deviceInfo.device.in_old_or_new_online.toInt() == 2}")
        model.pollOnlineStatus(activity.deviceId)
        if(model.updateResult.value == true){
            LogHelper.loge("在线状态值：  ${model.deviceInfo.device.in_old_or_new_online}")
            model.resetOnlineState()
        }
        if (model.deviceInfo.device.in_old_or_new_online.toInt() == 1 || model.deviceInfo.device.in_old_or_new_online.toInt() == 2) {
            break
        }
        delay(3000)
        count.value++
    }
    connectStatus.value = 3
    condition2Reached.element.value = true
    val bindDeferred = scope.async { bindDeviceAction(model, activity) }
    bindDeferred.await()//等待模块bind接口结束
    if (model.updateResult.value == true) {
        connectStatus.value = 5
        AppSession.INSTANTCE.putWifiInfo(activity.wifiSsid, activity.wifiPassword)
        context.startActivity(Intent(context, ConnectSuccessActivity::class.java)
            .putExtra("deviceSerialId", activity.deviceSerialId)
            .putExtra("bleId", activity.bleId)
            .putExtra("isOldOrNewOnline", model.deviceInfo.device.in_old_or_new_online.toInt())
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
        activity.resetConnection(model)
    } else {
        activity.resetConnection(model)
    }
}
