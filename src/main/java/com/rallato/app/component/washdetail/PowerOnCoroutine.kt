/*
 * Sends the activate command for the current device mode, then routes to the confirm or cancel
 * callback based on the view model's update result. Shared AppHelper flags are set before either
 * callback runs.
 */
package com.rallato.app.component.washdetail

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.viewmodel.DeviceViewModel
import java.util.Optional
import kotlinx.coroutines.delay

suspend fun powerOnCoroutine(model: DeviceViewModel,
                             currentDevice: DeviceAppVO,
                             onCancelClick: () -> Unit,
                             onConfirmClick: () -> Unit,
                             isShowReset: MutableState<Boolean>) {
    // The command is awaited, so updateResult, read just below, holds this command's outcome.
    // get() throws if no current device is set.
    model.sendCommand(deviceId = currentDevice.deviceId, operation = "activate",
        modeId = AppHelper.currentDevice.currentDeviceMode.get().id, stats = Optional.of(DeviceAppVO.operationMapProcess()))
    val currentValue = model.updateResult.value
    // Comparing with true sends a null result to the failure branch, along with false.
    if (currentValue == true) {
        // Waits 400 ms, then flags a refresh and invokes the confirm callback.
        delay(400)
        AppHelper.needRefreshGramTime = true
        AppHelper.isReset = isShowReset.value
        // Clears the current mode id after a successful activation.
        AppHelper.currentDevice.currentDeviceMode.get().id = ""
        onConfirmClick.invoke()
    } else {
        // Only error code 4001 sets the power-on failure flag; any other error code clears it.
        AppHelper.isShowPowerOnFail = model.uiState.error_code == "4001"
        AppHelper.isReset = isShowReset.value
        onCancelClick.invoke()
    }
}
