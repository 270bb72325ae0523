package com.rallato.app.component

import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.viewmodel.DeviceViewModel
import androidx.compose.runtime.MutableState
import java.util.Optional

class ModeStatsSyncCoroutine(
    private val model: DeviceViewModel,
    private val currentDevice: DeviceAppVO,
    private val currentModeId: String,
    private val showTime: MutableState<Int>
) {
    suspend operator fun invoke() {
        // Each stat is sent as a map of id, value and code strings
        val stats = AppHelper.userDeviceModeStatsList.map {
            mapOf("userDeviceModeStatsId" to it.id.toString(), "value" to it.value.toString(), "code" to it.code.toString())
        }
        val deviceId = currentDevice.deviceId
        // The shown time and the device refresh below run only when updateResult is true after this
        // save; the time is counterState truncated to an Int.
        model.fetchPredictExecTime(deviceId, currentModeId, Optional.of(stats))
        if (model.updateResult.value == true) {
            showTime.value = currentDevice.counterState.value.toInt()
            LogHelper.loge("component ----- currentDevice.predictExecTime = ${currentDevice.counterState}")
            model.refreshDevice()
        }
    }
}
