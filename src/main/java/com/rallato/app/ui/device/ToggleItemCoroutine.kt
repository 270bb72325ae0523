/*
 * Sends the item's switch state to the device and, if the view model reports failure, flips the
 * local value back.
 */
package com.rallato.app.ui.device

import com.rallato.app.model.DishFunction
import com.rallato.app.model.Device2
import com.rallato.app.viewmodel.DeviceViewModel

internal suspend fun toggleItemCoroutine(
    viewModel: DeviceViewModel,
    currentDevice: Device2,
    item: DishFunction
) {
    // A value of 1 is sent as on; any other value is sent as off.
    viewModel.switchFunction(
        currentDevice.deviceId,
        item.key,
        item.valueState.value.toLong() == 1L
    )
    // Revert the local switch state when the request did not succeed
    if (viewModel.getSwitchResult().value == false) {
        // Any nonzero value becomes 0 and 0 becomes 1; a null result skips this revert.
        if (item.valueState.value.toLong() != 0L) {
            item.valueState.value = 0L
        } else {
            item.valueState.value = 1L
        }
    }
}
