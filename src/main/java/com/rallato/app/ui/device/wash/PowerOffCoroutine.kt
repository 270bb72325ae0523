package com.rallato.app.ui.device.wash

import com.rallato.app.helper.AppHelper
import com.rallato.app.viewmodel.DeviceViewModel
import java.util.Optional
import kotlinx.coroutines.delay

/**
 * The command goes through the shared instance, while the refresh uses the model passed in.
 */
suspend fun powerOffCoroutine(deviceId: String, model: DeviceViewModel) {
    val viewModel = DeviceViewModel.INSTANTCE
    // The options between the group id and the last flag keep their defaults.
    viewModel.sendCommand(
        deviceId,
        "power_off",
        "",
        Optional.empty(),
    )
    // The refresh runs one second after sending, not on a device reply.
    delay(1000L)
    model.refreshDevice(deviceId)
    // Mode stats are cleared after every power-off.
    AppHelper.userDeviceModeStatsList = emptyList()
}
