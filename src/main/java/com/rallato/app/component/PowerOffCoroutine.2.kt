/*
 * Powers a device off from the UI. It saves the item's mode stats to AppHelper, shows the stopped
 * status and sends the power_off command. After fixed pauses it refreshes the device status and
 * asks for a predicted run time, starting the countdown only when that request reports success;
 * isLoading is cleared at the end on every path.
 */
package com.rallato.app.component

import androidx.compose.runtime.MutableState
import com.rallato.app.R
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceItem
import com.rallato.app.model.ModeStat
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.delay
import java.util.Optional

/**
 * Powers the device off, then refreshes its status and asks for the predicted execution time.
 */
suspend fun powerOffCoroutine(
    actionStatus: MutableState<Boolean>,
    item: MutableState<DeviceItem>,
    deviceRealStatus: MutableState<String>,
    deviceRealStatusIconId: MutableState<Int>,
    isLoading: MutableState<Boolean>
) {
    // Each entry of the item's statsList goes through ModeStat.reTransform, and the result is
    // stored in the shared AppHelper list before any command is sent.
    AppHelper.userDeviceModeStatsList = item.value.modeStats.statsList.map {
        ModeStat.reTransform(
            it
        )
    }.toMutableList()
    actionStatus.value = false
    deviceRealStatus.value = "已结束"
    deviceRealStatusIconId.value = R.drawable.ic_done

    DeviceViewModel.INSTANTCE.sendCommand(item.value.deviceId, "power_off", "", Optional.empty())
    DeviceViewModel.INSTANTCE.onPowerOff()
    // The 2 s and 1 s pauses space out the refresh and the prediction request, so isLoading stays
    // true for at least 3 s.
    delay(2000)
    DeviceViewModel.INSTANTCE.refreshDeviceStatus(item.value.deviceId)
    delay(1000)
    DeviceViewModel.INSTANTCE.requestPredictExecTime(
        item.value.deviceId,
        item.value.modeStats.mode,
        item.value.modeStats.gear,
        item.value.modeStats.level,
        item.value.modeStats.modeParam
    )
    // lastResponse is read only when requestSuccess is true, and predictExecTime is an Optional
    // read with get(), so it must hold a value here.
    if (DeviceViewModel.INSTANTCE.requestSuccess.value == true) {
        item.value.predictExecTimeState.value =
            DeviceViewModel.INSTANTCE.lastResponse.device.current.predictExecTime.get().toInt()
        LogHelper.loge("pageitem ----- currentDevice.predictExecTime = ${AppHelper.currentDevice.predictExecTime}")
        DeviceViewModel.INSTANTCE.startCountdown()
    }
    isLoading.value = false
}
