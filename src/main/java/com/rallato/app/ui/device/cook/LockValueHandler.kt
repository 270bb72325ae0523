/*
 * Sends a child-lock value for the device in a coroutine, then mirrors it into the shared device
 * list entry at the current home index, marking it locked when the value contains "open".
 */
package com.rallato.app.ui.device.cook

import kotlinx.coroutines.launch

class LockValueHandler(
    private val coroutineScope: kotlinx.coroutines.CoroutineScope,
    private val model: com.rallato.app.viewmodel.DeviceViewModel,
    private val currentDevice: com.rallato.app.model.DeviceAppVO,
) : Function1<String, Unit> {
    override fun invoke(
        lockValue: String
    ) {
        coroutineScope.launch {
            model.setChildLock(
                currentDevice.deviceId,
                lockValue
            )
            // This runs after setChildLock returns, and it writes the entry picked by
            // currentHomeIndex, not one found by currentDevice's id.
            com.rallato.app.helper.AppHelper.deviceList[com.rallato.app.helper.AppHelper.currentHomeIndex].lockedState.value =
                lockValue.contains("open")
        }
    }
}
