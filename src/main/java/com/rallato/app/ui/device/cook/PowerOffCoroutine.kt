package com.rallato.app.ui.device.cook

import com.rallato.app.model.DeviceAppVO
import com.rallato.app.viewmodel.DeviceViewModel

import java.util.Optional

/**
 * Sends power_off for the device with an empty payload and no optional argument.
 */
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
