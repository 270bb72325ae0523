/*
 * Sends the "pause" command for the device's id through the given view model; the result is not
 * checked here.
 */
package com.rallato.app.component

import com.rallato.app.model.DeviceAppVO
import com.rallato.app.viewmodel.DeviceViewModel

class PauseDeviceCoroutine(
    private val model: DeviceViewModel,
    private val currentDevice: DeviceAppVO
) {
    suspend operator fun invoke() {
        val deviceId = currentDevice.deviceId
        model.sendCommand(deviceId, "pause")
    }
}
