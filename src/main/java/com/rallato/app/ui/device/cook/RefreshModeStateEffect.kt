/*
 * Copies the device's current mode and power status into UI state: a "resting" status flags the
 * device as needing to be opened and picks the first menu label.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone

class RefreshModeStateEffect(
    private val currentDevice: DeviceAppVO,
    private val menuItem: MutableList<String>,
    private val currentMode: MutableState<DeviceModeClone>,
    private val isNeedOpenDevice: MutableState<Boolean>
) {
    operator fun invoke() {
        currentMode.value = currentDevice.currentMode
        isNeedOpenDevice.value = currentDevice.statusState.value == "resting"   //关机状态
        // Replaces index 0 rather than adding, so an empty menu list throws here.
        menuItem[0] = if (currentDevice.statusState.value == "resting") "开机" else "关机"
    }
}
