/*
 * Sends the "activate" command for the held device through the view model; invoke suspends, so it
 * must run inside a coroutine.
 */
package com.rallato.app.ui.device.wash

import com.rallato.app.model.DeviceAppVO
import com.rallato.app.viewmodel.DeviceViewModel

/**
 * 发送激活命令。
 */
class ActivateDeviceCoroutine(
    private val model: DeviceViewModel,
    private val currentDevice: DeviceAppVO,
) {
    suspend operator fun invoke() {
        model.sendCommand(currentDevice.deviceId, "activate")
    }
}
