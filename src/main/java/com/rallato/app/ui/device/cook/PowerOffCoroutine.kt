/*
 * Sends a power-off command in two ways. powerOffCoroutine just forwards "power_off" with an empty
 * string and Optional.empty() to the given model. PowerOffCoroutine.run first saves the running
 * mode and a converted copy of its stats list, then powers off through the
 * DeviceViewModel.INSTANTCE singleton. After that it clears the working flag, resets and refreshes
 * the device. Callers must run both from a coroutine.
 */
package com.rallato.app.ui.device.cook

import com.rallato.app.model.DeviceAppVO
import com.rallato.app.viewmodel.DeviceViewModel

import java.util.Optional
import androidx.compose.runtime.MutableState
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.UserDeviceModeStatsClone
import kotlinx.coroutines.delay

suspend fun powerOffCoroutine(
    model: DeviceViewModel,
    currentDevice: DeviceAppVO
) {
    model.sendCommand(
        currentDevice.deviceId,
        "power_off",
        "",
        Optional.empty()
    )
}


class PowerOffCoroutine(
    private val currentDevice: com.rallato.app.model.DeviceAppVO,
    private val currentModeState: MutableState<*>,
    private val isWorkingFrontState: MutableState<*>,
) {
    suspend fun run() {
        //1.保存当前工作的模式
        DishModeActivity.forwardWriteDeviceDetail(
            currentModeState,
            currentDevice.currentMode
        )
        LogHelper.loge("currentmode ---------------" + DishModeActivity.forwardReadDeviceDetail(currentModeState))
        // Throws IllegalStateException if currentMode is null. The mode has already been written
        // into currentModeState by then.
        val array = checkNotNull(currentDevice.currentMode).userDeviceModeStatsList.map { userStat ->
            UserDeviceModeStatsClone.reTransform(userStat)
        }.toList()
        // The converted list is stored globally on AppHelper, replacing any earlier list.
        com.rallato.app.helper.AppHelper.userDeviceModeStatsList = array
        //2.关机
        DeviceViewModel.INSTANTCE
            .sendCommand(
                currentDevice.deviceId,
                "power_off",
                "",
                Optional.empty()
            )
        DishModeActivity.forwardWriteScanFlag(isWorkingFrontState, flag = false)
        DeviceViewModel.INSTANTCE.resetState()
        // Suspends for 2000 ms after the reset, so the refresh does not start until then.
        delay(2000)
        DeviceViewModel.INSTANTCE.refreshDevice(currentDevice.deviceId)
    }
}
