/*
 * Starts the device in the current mode. The UI shows WORKING before the command goes out. If the
 * result is not true, everything drops to standby; if it is true, the device is refreshed after a
 * three-second delay.
 */
package com.rallato.app.ui.device.wash

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.DeviceStatus
import com.rallato.app.viewmodel.DeviceViewModel
import java.util.Optional
import kotlinx.coroutines.delay

/**
 * 发起启动命令，必要时在离线模式下模拟状态。
 */
class StartWorkCoroutine(
    private val currentDevice: DeviceAppVO,
    private val model: DeviceViewModel,
    private val currentUIStatus: MutableState<Int>,
    private val currentMode: MutableState<DeviceModeClone>,
) {
    suspend operator fun invoke() {
        currentUIStatus.value = DeviceStatus.WORKING.code
        // Copies counterState into remainTimeState as a whole-number string, so 45.7 becomes "45";
        // the cast throws if counterState is not a Number.
        currentDevice.remainTimeState.value = (currentDevice.counterState.value as Number).toInt().toString()
        model.sendCommand(
            currentDevice.deviceId,
            "activate",
            currentMode.value.id,
            Optional.of(DeviceAppVO.operationMapProcess()),
        )
        if (model.updateResult.value != true) {
            if (DeviceViewModel.INSTANTCE.uiState.error_code == "4001") {
            }
            // Null counts as not true here, so it also resets mockStatus, UI status, workState,
            // hint and running to standby.
            AppHelper.mockStatus = DeviceStatus.UNUSED
            currentUIStatus.value = DeviceStatus.UNUSED.code
            currentDevice.workState.value = DeviceStatus.UNUSED
            currentDevice.hintState.value = "待机中"
            currentDevice.running = false
        } else {
            delay(3000)
            model.refreshDevice(currentDevice.deviceId)
        }
    }

}
