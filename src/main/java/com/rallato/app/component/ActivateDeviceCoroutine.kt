package com.rallato.app.component

import com.rallato.app.model.DeviceAppVO
import com.rallato.app.viewmodel.DeviceViewModel

class ActivateDeviceCoroutine(
    private val model: DeviceViewModel,
    private val currentDevice: DeviceAppVO
) {
    /**
     * Resumes a paused device. A fresh start goes through StartWorkingCoroutine instead.
     */
    suspend operator fun invoke() {
        val deviceId = currentDevice.deviceId
        model.sendCommand(deviceId, "activate")
    }
}
