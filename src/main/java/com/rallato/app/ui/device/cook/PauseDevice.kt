/*
 * Sends the "pause" command through the view model's sendCommand, addressed by
 * currentDevice.deviceId.
 */
package com.rallato.app.ui.device.cook

import com.rallato.app.model.DeviceAppVO
import com.rallato.app.viewmodel.DeviceViewModel

/**
 * 暂停设备
 */
internal suspend fun pauseDevice(model: DeviceViewModel, currentDevice: DeviceAppVO) {
    model.sendCommand(currentDevice.deviceId, "pause")
}
