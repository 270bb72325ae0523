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
    // awaitResult is true so that tempState, read just below, holds this command's outcome. get()
    // throws if no current device is set.
    model.sendCommand(deviceId = currentDevice.deviceId, operation = "activate",
        modeId = AppHelper.currentDevice.optional.get().modeId, number = Optional.of(DeviceAppVO.operationMapProcess()),
        awaitResult = true)
    val currentValue = model.tempState.value
    if (currentValue == true) {
        delay(400)
        AppHelper.needRefreshGramTime = true
        AppHelper.reset = isShowReset.value
        // Clearing modeId after a successful power-on means the next command no longer carries the
        // old mode.
        AppHelper.currentDevice.optional.get().modeId = ""
        onConfirmClick.invoke()
    } else {
        // showPowerOnFail is true only for error code "4001". Any other failure still cancels, but
        // without it.
        AppHelper.showPowerOnFail = model.deviceState.error_code == "4001"
        AppHelper.reset = isShowReset.value
        onCancelClick.invoke()
    }
}
