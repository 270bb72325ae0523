/*
 * Wraps device activation as a plain () -> Unit callback, so UI code can trigger it without
 * handling coroutines. Each invocation launches a coroutine in the supplied scope. That coroutine
 * runs an ActivateDeviceUiCoroutine built from the constructor arguments. The MutableState fields
 * are shared with the caller, so changes made during a run show up in the caller's state. The
 * String, Int and DeviceStatus values are fixed when the action is built.
 */
package com.rallato.app.component

import androidx.compose.runtime.MutableState
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ActivateDeviceAction(
    private val coroutineScope: CoroutineScope,
    private val actionStatus: MutableState<Boolean>,
    private val onStartClick: () -> Unit,
    private val onDialogStatus: (Boolean) -> Unit,
    private val deviceStatus: String,
    private val deviceStatusIconId: Int,
    private val currentStatus: DeviceStatus,
    private val deviceRealStatus: MutableState<String>,
    private val deviceRealStatusIconId: MutableState<Int>,
    private val isLoading: MutableState<Boolean>,
    private val item: MutableState<DeviceAppVO>,
    private val isShowPowerOnFail: MutableState<Boolean>
) : () -> Unit {
    /**
     * Returns as soon as the launch is queued, so repeated calls can start overlapping runs over
     * the same state objects.
     */
    override fun invoke() {
        coroutineScope.launch {
            // A fresh ActivateDeviceUiCoroutine is built on every call, over the same state objects
            // this action holds.
            ActivateDeviceUiCoroutine(
                actionStatus = actionStatus,
                onStartClick = onStartClick,
                onDialogStatus = onDialogStatus,
                deviceStatus = deviceStatus,
                deviceStatusIconId = deviceStatusIconId,
                currentStatus = currentStatus,
                deviceRealStatus = deviceRealStatus,
                deviceRealStatusIconId = deviceRealStatusIconId,
                isLoading = isLoading,
                item = item,
                isShowPowerOnFail = isShowPowerOnFail
            )()
        }
    }
}
