/*
 * Reloads the given device in the view model by its deviceId, suspending until the refresh
 * finishes.
 */
package com.rallato.app.ui.device.wash

import com.rallato.app.model.DeviceAppVO
import com.rallato.app.viewmodel.DeviceViewModel

suspend fun selectDeviceSuspend(model: DeviceViewModel, currentDevice: DeviceAppVO) {
    model.refreshDevice(currentDevice.deviceId)
}
