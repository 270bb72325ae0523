/*
 * Starts a device run. It sets the UI to working with loading shown, copies the counter into the
 * remaining time, and sends "activate" with the current mode id and the operation map. It then
 * either rolls every state back to UNUSED or shows the circle timer and refreshes the device.
 */
package com.rallato.app.component

import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceStatus
import com.rallato.app.viewmodel.DeviceViewModel
import androidx.compose.runtime.MutableState
import java.util.Optional
import kotlinx.coroutines.delay

class StartWorkingCoroutine(
    private val currentDevice: DeviceAppVO,
    private val model: DeviceViewModel,
    private val currentModeId: String,
    private val currentUIStatus: MutableState<Int>,
    private val isShowLoading: MutableState<Boolean>,
    private val isShowCircleTime: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        currentUIStatus.value = DeviceStatus.WORKING.code
        isShowLoading.value = true
        // counterState is cut to an Int before being shown as text, so no fractional part reaches
        // remainTimeState.
        currentDevice.remainTimeState.value = currentDevice.counterState.value.toInt().toString()
        model.sendCommand(
            currentDevice.deviceId,
            "activate",
            currentModeId,
            Optional.of(DeviceAppVO.operationMapProcess())
        )
        // Fall back to standby when the activation was not synced
        if (model.updateResult.value != true) {
            AppHelper.mockStatus = DeviceStatus.UNUSED
            currentUIStatus.value = DeviceStatus.UNUSED.code
            currentDevice.workState.value = DeviceStatus.UNUSED
            currentDevice.hintState.value = "待机中"
            currentDevice.running = false
        } else {
            isShowCircleTime.value = true
            // After a successful send, the refresh waits 3 s before reading the device again.
            delay(3000)
            model.refreshDevice(currentDevice.deviceId)
        }
    }
}
