/*
 * Refreshes one device by its id through the given view model.
 */
package com.rallato.app.component

import com.rallato.app.model.DeviceAppVO
import com.rallato.app.viewmodel.DeviceViewModel

suspend fun DeviceRefreshCoroutine(model: DeviceViewModel, currentDevice: DeviceAppVO) {
    model.refreshDevice(currentDevice.deviceId)
}
