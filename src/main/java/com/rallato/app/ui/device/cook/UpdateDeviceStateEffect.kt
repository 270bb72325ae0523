/*
 * Derives two UI flags from the device: needs opening when its status is "resting", and working in
 * front when it is running or its work state is UVSTORAGE.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceStatus

class UpdateDeviceStateEffect(
    private val currentDevice: DeviceAppVO,
    private val isNeedOpenDevice: MutableState<Boolean>,
    private val isWorkingFront: MutableState<Boolean>
) {
    operator fun invoke() {
        isNeedOpenDevice.value = currentDevice.statusState.value == "resting"
        isWorkingFront.value =
            currentDevice.running || currentDevice.workState.value == DeviceStatus.UVSTORAGE
    }
}
