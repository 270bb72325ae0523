/*
 * Sends the switchOnAndOff function with value "0" for the item's device through the shared view
 * model.
 */
package com.rallato.app.component

import androidx.compose.runtime.MutableState
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.viewmodel.DeviceViewModel

class SwitchOnOffCoroutine(
    private val item: MutableState<DeviceAppVO>
) {
    suspend operator fun invoke() {
        // item.value is read at invocation, so the current item's device id is used.
        DeviceViewModel.INSTANTCE.sendFunc(
            item.value.deviceId,
            "switchOnAndOff",
            "0"
        )
    }

}
