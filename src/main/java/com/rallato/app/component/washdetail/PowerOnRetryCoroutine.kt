/*
 * Turns the device's current function on by sending "1" to its code, and waits for that send to
 * finish before reading the view model's update result. On failure it records whether to show the
 * power-on failure notice and calls the cancel handler. On success it pauses 400 ms and then calls
 * the confirm handler.
 */
package com.rallato.app.component.washdetail

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DeviceFuncItemClone
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PowerOnRetryCoroutine(
    private val coroutineScope: CoroutineScope,
    private val model: DeviceViewModel,
    private val onCancelClick: () -> Unit,
    private val onConfirmClick: () -> Unit,
    private val deviceId: String,
    private val currentFunc: MutableState<DeviceFuncItemClone>,
) {
    suspend fun run() {
        // Launched and awaited: the state check below runs after this send completes.
        coroutineScope.launch {
            model.sendFunc(deviceId, currentFunc.value.code, "1")
        }.join()
        // A null result counts as failure, the same as false.
        if (model.updateResult.value != true) {
            // Error code 4001 marks a failed power-on
            AppHelper.isShowPowerOnFail = model.uiState.error_code == "4001"
            onCancelClick.invoke()
            // Returning here skips the delay and the confirm handler.
            return
        }
        delay(400)
        onConfirmClick.invoke()
    }
}
