/*
 * Handles each Wi-Fi connection result string as a (String) -> Unit callback. Results containing
 * "err" are ignored, and any other result is parsed as the online state. A state of 1 or 2 stops
 * polling, sets connectStatus to 3, flags condition2Reached and launches bindAndFinish in the held
 * scope.
 */
package com.rallato.app.ui.device

import android.content.Context
import androidx.compose.runtime.MutableState
import com.rallato.app.helper.LogHelper
import com.rallato.app.viewmodel.DeviceViewModel
import com.rallato.app.viewmodel.PollingManager
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class WifiResultHandler(
    private val count: Ref.IntRef,
    private val model: DeviceViewModel,
    private val pollingManager: PollingManager,
    private val condition2Reached: Ref.ObjectRef<MutableState<Boolean>>,
    private val scope: CoroutineScope,
    private val inOldOrNewOnline: MutableState<Int>,
    private val connectStatus: MutableState<Int>,
    private val activity: ConnectDeviceActivity,
    private val progressNum: MutableState<Int>,
    private val context: Context,
    private val pageStayTimes: MutableState<Long>
) : (String) -> Unit {
    override fun invoke(result: String) {
        LogHelper.loge("WIFI连接 result = $result")
        if (result.contains("err")) {
            return
        }

        // The state is stored so bindAndFinish can pass it to ConnectSuccessActivity as
        // isOldOrNewOnline.
        inOldOrNewOnline.value = result.toInt()
        // count is a shared Ref, so the pre-increment numbers each handled result across calls.
        LogHelper.putLocalLog("轮询在线状态第${++count.element} 次：新APP在线:${model.deviceInfo.device.in_old_or_new_online.toInt() == 1} 老APP在线: ${model.deviceInfo.device.in_old_or_new_online.toInt() == 2}")
        LogHelper.loge("在线状态值：  ${inOldOrNewOnline.value}")
        model.resetOnlineState()
        if (inOldOrNewOnline.value == 1 || inOldOrNewOnline.value == 2) {

            connectStatus.value = 3
            // 停止轮询
            pollingManager.stopPolling()
            // 开始bind接口
            condition2Reached.element.value = true
            // bindAndFinish suspends, so it runs in a new coroutine and invoke returns at once.
            scope.launch {
                bindAndFinish(model, activity, progressNum, context, pollingManager,
                    connectStatus
                    , inOldOrNewOnline
                    , pageStayTimes
                )
            }
        }
    }
}
