/*
 * Handles the result of a device connection attempt. On failure it ends the connection at once. On
 * success it polls the device's online flag in a coroutine, then binds the device and opens the
 * success screen. Progress is reported through shared Compose states: connectStatus moves through
 * 2, 3 and 5, and condition1Reached and condition2Reached are set when polling starts and when it
 * ends. Every path, success included, ends with activity.stopConnecting(viewModel).
 */
package com.rallato.app.ui.device

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppSession
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.helper.MobAgent
import com.rallato.app.viewmodel.DeviceViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.async

/**
 * 连接完成回调处理器
 */
class ConnectCallbackHandler(
    private val condition1Reached: Ref.ObjectRef<MutableState<Boolean>>,
    private val coroutineScope: CoroutineScope,
    private val activity: ConnectDeviceActivity,
    private val viewModel: DeviceViewModel,
    private val connectStatus: MutableState<Int>,
    private val shouldStartPolling: MutableState<Boolean>,
    private val condition2Reached: Ref.ObjectRef<MutableState<Boolean>>,
    private val context: Context,
    private val count: MutableState<Int>,
    private val pageStayTimes: MutableState<Int>
) : (Boolean) -> Unit {

    /**
     * 响应连接结果回调：
     * 连接成功 -> 标记状态为 2、启动轮询在线状态（最多 10 次），
     * 在线后绑定设备，成功则跳转连接成功页，否则结束连接，
     * 连接失败 -> 直接结束连接
     */
    override fun invoke(isSuccess: Boolean) {
        if (isSuccess) {
            connectStatus.value = 2
            condition1Reached.element.value = true
            shouldStartPolling.value = true
            // The polling and binding run inside this launch, so invoke itself returns at once.
            coroutineScope.launch {
                count.value = 0
                while (true) {
                    // Gives up after ten checks. Counts 0 to 9 are each queried, and each miss
                    // waits 3 s before the increment, so about 30 s pass before stopping.
                    if (count.value >= 10) {
                        activity.stopConnecting(viewModel)
                        return@launch
                    }
                    LogHelper.putLocalLog("轮询在线状态第${count.value} 次：新APP在线:${viewModel.getDeviceDetail().device.in_old_or_new_online.toInt() == 1} 老APP在线: ${viewModel.getDeviceDetail().device.in_old_or_new_online.toInt() == 2}")
                    LogHelper.loge("在线接口轮询次数 count = " + count.value)
                    viewModel.queryOnlineStatus(activity.getDeviceId())
                    // A successful query is only logged and its flag reset, so it is not later
                    // read as the bind result.
                    if (viewModel.successState().value == true) {
                        LogHelper.loge("在线状态值：  ${viewModel.getDeviceDetail().device.in_old_or_new_online}")
                        viewModel.clearSuccessState()
                    }
                    // Values 1 and 2 are the online kinds logged above as new-app and old-app
                    // online; any other value keeps polling.
                    if (viewModel.getDeviceDetail().device.in_old_or_new_online.toInt() == 1 || viewModel.getDeviceDetail().device.in_old_or_new_online.toInt() == 2) {
                        break
                    }
                    delay(3 * 1000L)
                    count.value = count.value + 1
                }
                // Reached only by breaking out on an online value, because the give-up path
                // returns before this.
                connectStatus.value = 3
                condition2Reached.element.value = true
                LogHelper.loge("deviceId ==== ${activity.getDeviceId()}  skuCode ====${AppHelper.skuCode}  sn =====${AppHelper.sn}")
                // It is awaited immediately, so binding completes before successState is read;
                // this runs in sequence, not in parallel.
                val loginAsync = async { viewModel.bindDevice(activity.getDeviceId(), activity.getDeviceName(), AppHelper.skuCode, AppHelper.sn) }
                loginAsync.await()
                if (viewModel.successState().value == true) {
                    connectStatus.value = 5
                    AppSession.INSTANTCE.putWifiInfo(activity.getWifiName(), activity.getWifiPassword())
                    // The online kind (1 or 2) found while polling is passed on as
                    // isOldOrNewOnline.
                    context.startActivity(Intent(context, ConnectSuccessActivity::class.java).putExtra("deviceSerialId", activity.getDeviceSerialId()).putExtra("bleId", activity.getBleId()).putExtra("isOldOrNewOnline",viewModel.getDeviceDetail().device.in_old_or_new_online.toInt()).putExtra("deviceId", activity.getDeviceId()))
                    val args = linkedMapOf(
                        "deviceName" to activity.getDeviceName(),
                        "duration" to pageStayTimes.value.toString(),
                    )
                    // The duration is the current pageStayTimes value sent as a string.
                    MobAgent.onEvent("RALLATO_APP_SBTJ_CG", args)
                    activity.setConnecting(false)
                    viewModel.clearSuccessState()
                    activity.finish()
                    // Called after finish as well, so that success also ends with stopConnecting.
                    activity.stopConnecting(viewModel)
                } else {
                    activity.stopConnecting(viewModel)
                }
            }
        } else {
            activity.stopConnecting(viewModel)
        }
    }
}
