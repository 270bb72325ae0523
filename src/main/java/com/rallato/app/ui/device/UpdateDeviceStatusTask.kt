/*
 * Sends a function's open state to the view model: an openStatus equal to 1 means on, and any
 * other value means off.
 */
package com.rallato.app.ui.device

import com.rallato.app.model.Device2
import com.rallato.app.model.DishFunction
import com.rallato.app.viewmodel.DeviceViewModel

// 更新设备状态任务
suspend fun UpdateDeviceStatusTask(model: DeviceViewModel, currentDevice: Device2, item: DishFunction) {
    val deviceId = currentDevice.deviceId
    val itemId = item.functionId
    val isOpen = (item.openStatus.value as Number).toLong() == 1L
    model.switchFunction(deviceId, itemId, isOpen)
}
