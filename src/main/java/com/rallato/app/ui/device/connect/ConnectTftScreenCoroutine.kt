/*
 * Connects a device after TFT-screen setup by polling its online status and then binding it. The
 * function clears progress, sets status 2 and launches one coroutine on coroutineScope. That
 * coroutine queries the view model up to ten times, 3 s apart, and stops early once
 * in_old_or_new_online reads 1 (new app) or 2 (old app). connectStatus moves from 2 to 3 when the
 * device is online and to 5 when it is bound. On a successful bind the coroutine stores the Wi-Fi
 * info, opens ConnectSuccessActivity, records an analytics event and finishes the activity.
 */
package com.rallato.app.ui.device.connect

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.AppSession
import com.rallato.app.helper.LogHelper
import com.rallato.app.helper.MobAgent
import com.rallato.app.viewmodel.DeviceViewModel
import java.util.LinkedHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun ConnectTftScreenCoroutine(
    progressNum: MutableState<Int>,
    coroutineScope: CoroutineScope,
    connectStatus: MutableState<Int>,
    model: DeviceViewModel,
    activity: ConnectDeviceActivity,
    condition2Reached: MutableState<Boolean>,
    context: Context,
    count: MutableState<Int>,
    pageStayTimes: MutableState<Int>,
) {
    progressNum.value = 0
    delay(100)
    connectStatus.value = 2
    LogHelper.loge("-------TFT屏连接-------")
    LogHelper.putLocalLog("-------TFT屏连接-------")

    // The function returns right after this launch, so polling and binding run for as long as
    // coroutineScope stays active.
    coroutineScope.launch {
        count.value = 0

        // 在线轮询次数小于10次则启用
        // Start polling only if count < 10
        while (count.value < 10) {
            LogHelper.loge("在线接口轮询次数 count = ${count.value}")
            LogHelper.putLocalLog(
                "轮询在线状态第${count.value} 次：" +
                        "新APP在线:${model.uiState.device.in_old_or_new_online.toInt() == 1} " +
                        "老APP在线: ${model.uiState.device.in_old_or_new_online.toInt() == 2}"
            )
            // The exit test below reads in_old_or_new_online after this call, so it relies on the
            // query having updated the model's device state.
            model.queryOnlineStatus(activity.deviceId)

            // Check if updateResult is true
            if (model.updateResult.value == true) {
                LogHelper.loge("在线状态值：  ${model.uiState.device.in_old_or_new_online}")
                model.resetState()
            }

            // Stop polling once the device reports online (1 = new app, 2 = old app)
            val inOldOrNewOnline = (model.uiState.device.in_old_or_new_online.toInt())

            // Breaking here leaves count below 10, and the check after the loop uses that to tell
            // an online device from a timeout.
            if (inOldOrNewOnline == 1 || inOldOrNewOnline == 2) {
                break // Exit the loop when condition is met
            }
            // Ten attempts with 3000 ms between them means giving up after about 30 s plus the
            // time the queries take.
            delay(3000)
            count.value++
        }

        // count reaches 10 only when none of the ten polls saw status 1 or 2.
        if (count.value >= 10) {
            activity.navigateToConnectFail(model) // Handle connection failure
            return@launch
        }

        connectStatus.value = 3
        condition2Reached.value = true

        // Bind the device
        val third = async {
            // Awaiting straight away makes this behave like a plain sequential call, and the bind
            // outcome is read from updateResult, not from the result of await.
            model.bindDevice(activity.deviceId, activity.modeId, AppHelper.skuCode, AppHelper.sn)
        }
        third.await()


        // updateResult is the same flag checked during polling, and here it reports the bind
        // result.
        if (model.updateResult.value == true) {
            connectStatus.value = 5

            //把wifi信息写入全局变量
            AppSession.INSTANTCE.putWifiInfo(activity.wifiName, activity.wifiPsw)

            context.startActivity(
                Intent(context, ConnectSuccessActivity::class.java)
                    .putExtra("deviceSerialId", activity.deviceSerialId)
                    .putExtra("bleId", activity.bleId)
                    .putExtra("isOldOrNewOnline", model.uiState.device.in_old_or_new_online.toInt())
                    .putExtra("deviceId", activity.deviceId) // Pass deviceId here
            )
            // The event sends the mode id as deviceName and the page stay time as a string
            // duration.
            val _args = LinkedHashMap<String, String>()
            _args["deviceName"] = activity.modeId
            _args["duration"] = pageStayTimes.value.toString()
            MobAgent.onEvent("RALLATO_APP_SBTJ_CG", _args)

            // Ensure navigation back is prevented
            activity.setNavigationEnabled(false) // 设置返回按钮逻辑禁止返回上一层

            model.resetState()
            activity.finish()
            activity.navigateToConnectFail(model)
        } else {
            activity.navigateToConnectFail(model)
        }
    }
}
