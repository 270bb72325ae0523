/*
 * Powers a device off and then asks for the predicted run time of the current mode. It marks the
 * UI unused and the device not running, sends power_off, and clears the mode cache and shared
 * state. It then rebuilds AppHelper.userDeviceModeStatsList from the mode's stats. After two
 * seconds it hides the circle timer, sends those stats to fetchPredictExecTime and, on success,
 * copies the device counter into showTime.
 */
package com.rallato.app.component

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceStatus
import com.rallato.app.model.UserDeviceModeStatsClone
import com.rallato.app.models.UserDeviceModeStats
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.delay
import java.util.Optional

suspend fun PowerOffCoroutine(
    currentDevice: DeviceAppVO,
    model: DeviceViewModel,
    currentModeId: String,
    currentUIStatus: MutableState<Int>,
    isShowCircleTime: MutableState<Boolean>,
    showTime: MutableState<Int>
) {

    currentUIStatus.value = DeviceStatus.UNUSED.code
    currentDevice.running = false
    val currentDeviceId = currentDevice.deviceId
    model.sendCommand(currentDeviceId, "power_off", "", Optional.empty())
    AppHelper.initCurrentModeCache()
    DeviceViewModel.INSTANTCE.resetState()

    // This must be assigned before the loop below, because that loop reads this shared list rather
    // than the device's own stats.
    AppHelper.userDeviceModeStatsList =
        currentDevice.currentMode.userDeviceModeStatsList
            .map { transformed: UserDeviceModeStatsClone ->
                UserDeviceModeStatsClone.reTransform(
                    transformed
                )
            }
            .toMutableList()

    delay(2000)
    isShowCircleTime.value = false

    val mappers: MutableList<MutableMap<String, String>> = ArrayList<MutableMap<String, String>>()
    // Each stat becomes three string entries; for example id 7, value 30 and code C give
    // userDeviceModeStatsId "7", value "30" and code "C".
    for (dto: UserDeviceModeStats in AppHelper.userDeviceModeStatsList) {
        mappers.add(
            mutableMapOf(
                "userDeviceModeStatsId" to dto.id.toString(),
                "value" to dto.value.toString(),
                "code" to dto.code.toString()
            )
        )
    }

    model.fetchPredictExecTime(currentDevice.deviceId, currentModeId, Optional.of(mappers))
    if (model.updateResult.value == true) {
        val predictExecTime = currentDevice.counterState.value.toInt()
        showTime.value = predictExecTime
        LogHelper.loge("component ----- currentDevice.predictExecTime = " + currentDevice.counterState)
        // The model state is reset only after a successful fetch.
        model.resetState()
    }
    LogHelper.loge("66666666666666  currentDevice= " + currentDevice.tipState.value)

}
