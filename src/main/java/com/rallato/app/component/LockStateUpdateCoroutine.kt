/*
 * Sends the child-lock value for the item's device through the shared view model, then records it
 * on the current home's device entry.
 */
package com.rallato.app.component

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.viewmodel.DeviceViewModel

suspend fun lockStateUpdateCoroutine(
    lockValue: String,
    item: MutableState<DeviceAppVO>
) {

    DeviceViewModel.INSTANTCE.setChildLock(
        item.value.deviceId,
        lockValue
    )
    // Any value containing "open" sets the state true; anything else sets it false.
    AppHelper.deviceList[AppHelper.currentHomeIndex].lockedState.value =
        lockValue.contains("open")
}
