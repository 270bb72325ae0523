/*
 * Sends "pause" and then checks the view model's updateResult to decide whether local state must
 * be set.
 */
package com.rallato.app.ui.device.wash

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceStatus
import com.rallato.app.viewmodel.DeviceViewModel

/**
 * 发送暂停命令，离线时更新本地模拟状态。
 */
class PauseDeviceCoroutine(
    private val model: DeviceViewModel,
    private val currentDevice: DeviceAppVO,
    private val currentUIStatus: MutableState<Int>,
) {
    suspend operator fun invoke() {
        model.sendCommand(currentDevice.deviceId, "pause")
        // Any result other than true, null included, sets the device, the shared mockStatus and
        // the UI status code to WORKING with the hint 运行中, so the screen keeps showing the running
        // state.
        if (model.updateResult.value != true) {
            currentDevice.workState.value = DeviceStatus.WORKING
            AppHelper.mockStatus = DeviceStatus.WORKING
            currentDevice.hintState.value = "运行中"
            currentUIStatus.value = DeviceStatus.WORKING.code
        }
    }
}
