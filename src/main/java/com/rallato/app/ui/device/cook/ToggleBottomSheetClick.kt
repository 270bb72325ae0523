/*
 * Flips the bottom-sheet flag on each click, but only while the device's running flag is false.
 * Clicks during a run do nothing.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState
import com.rallato.app.model.DeviceAppVO

class ToggleBottomSheetClick(private val currentDevice: DeviceAppVO, private val openBottomSheet: MutableState<Boolean>) :
    () -> Unit {
    override fun invoke() {
        if (!currentDevice.running) {
            openBottomSheet.value = !openBottomSheet.value
        }
    }
}
