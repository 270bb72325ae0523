/*
 * Copies device state into two shared UI flags: whether the device needs opening, true while
 * workState is "resting", and whether it is working, with UV storage counted as working.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import com.rallato.app.model.Device2
import com.rallato.app.model.DeviceStatus

// 设备状态同步协程任务
suspend fun DeviceStateSync(currentDevice: Device2, isNeedOpenDevice: MutableState<Boolean>, isWorkingFront: MutableState<Boolean>) {
    DishModeActivity.setNeedOpenDevice(isNeedOpenDevice, currentDevice.workState.value == "resting")
    DishModeActivity.setWorkingFront(
        isWorkingFront, currentDevice.isWorking()
                || currentDevice.deviceStatus.value == DeviceStatus.UVSTORAGE
    )
}
