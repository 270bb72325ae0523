/*
 * Launches a power-off command in the given scope, then after one second refreshes the device and
 * clears the shared mode statistics list.
 */
package com.rallato.app.ui.device.wash

import com.rallato.app.helper.AppHelper
import com.rallato.app.viewmodel.DeviceViewModel
import java.util.Optional
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 发送关机命令并同步本地状态。
 */
class PowerOffAction(
    private val coroutineScope: CoroutineScope,
    private val deviceId: String,
    private val model: DeviceViewModel,
) : () -> Unit {
    override fun invoke() {
        coroutineScope.launch {
            // The command goes through the shared INSTANTCE, with an empty string and an empty
            // Optional as the extra arguments.
            DeviceViewModel.INSTANTCE.sendCommand(
                deviceId,
                "power_off",
                "",
                Optional.empty(),
            )
            delay(1000)
            model.refreshDevice(deviceId)
            AppHelper.userDeviceModeStatsList = listOf()
        }
    }

}
