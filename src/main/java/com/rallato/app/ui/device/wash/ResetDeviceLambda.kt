/*
 * Coroutine block behind the reset action. It sends the activate command and then branches on
 * model.updateResult: on success it patches local device state to working, on failure it records
 * whether the power-on-fail notice applies. Either way the panel closes.
 */
package com.rallato.app.ui.device.wash

import androidx.compose.runtime.MutableState

import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceState
import com.rallato.app.viewmodel.DeviceViewModel

import java.util.Optional

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Sends "activate" for the cached mode, then closes. Both branches copy isShowReset into
 * AppHelper.isReset before onClose.
 */
class ResetDeviceLambda(
    private val model: DeviceViewModel,
    private val currentDevice: DeviceAppVO,
    private val onClose: () -> Unit,
    private val isShowReset: MutableState<Boolean>
): suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        model.sendCommand(
            currentDevice.deviceId, "activate", AppHelper.currentDevice.currentDeviceMode.get().id,
            Optional.of(DeviceAppVO.operationMapProcess())
        )
        // This is read right after sendCommand returns, so it is taken to reflect this command.
        if (model.updateResult.value == true) {
            // It waits 400 ms before the local status is rewritten.
            delay(400)
            AppHelper.currentDevice.deviceCharacterMap.get().let {
                // The round trip through MAPPER.transform and reTranform edits only
                // currentStatusAlias and stores the result back as a new Optional.
                AppHelper.currentDevice.deviceCharacterMap = Optional.of(
                    DeviceState.MAPPER.reTranform(DeviceState.MAPPER.transform(it).apply {
                        currentStatusAlias = "working"
                    })
                )
                // This flags the time display for refresh.
                AppHelper.needRefreshGramTime = true
                AppHelper.isReset = isShowReset.value
                // The cleared id is refilled from currentMode by UploadDryStrengthLambda before
                // its next request.
                AppHelper.currentDevice.currentDeviceMode.get().id = ""
                onClose()
            }
        } else {
            // This is true only when error_code is exactly "4001"; any other failure closes
            // without the flag.
            AppHelper.isShowPowerOnFail = model.uiState.error_code == "4001"
            AppHelper.isReset = isShowReset.value
            onClose()
        }
    }

}
