/*
 * Toggles the bottom sheet open or closed, but only while the device's isEnabled flag is false;
 * when it is true, the tap does nothing.
 */
package com.rallato.app.ui.device.wash

import androidx.compose.runtime.MutableState
import com.rallato.app.model.DeviceAppVO

/**
 * 控制底部弹窗展开/收起。
 */
class ToggleBottomSheetAction(
    private val currentDevice: DeviceAppVO,
    private val openBottomSheet: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        if (!currentDevice.isEnabled) {
            openBottomSheet.value = !openBottomSheet.value
        }
    }
}
