/*
 * Sends the activate command for the current device, then closes the activity whether it worked or
 * not. On success it waits 400 ms, sets the cached character map's status to "working" by cloning
 * and rebuilding it, and sets needRefreshGramTime. On failure it only stores in showPowerOnFail
 * whether the error code was "4001".
 */
package com.rallato.app.ui.device

import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceCharacterMapClone
import com.rallato.app.viewmodel.ProgramViewModel

import androidx.compose.runtime.State

import java.util.Optional

import kotlinx.coroutines.delay

suspend fun activateDevice(model: ProgramViewModel, activity: ProgramDetailActivity, currentDevice: State<DeviceAppVO>) {
    var command = "activate"
    var workingState = "working"
    var aCode = ProgramDetailActivity.resolveDevice(currentDevice).deviceCode
    // Optional.get throws NoSuchElementException when no device model is loaded, so nothing is
    // sent in that case.
    var againCommandStr = AppHelper.currentDevice.deviceModel.get().againCommand
    var operationMap = Optional.of(DeviceAppVO.operationMapProcess())
    model.sendCommand(aCode, command, againCommandStr, operationMap)
    if (model.operationSuccess.value == true) {
        delay(400L)
        // Mark the cached device state as working before leaving the screen
        var dccm = DeviceCharacterMapClone.transform(AppHelper.currentDevice.deviceCharacterMap.get())
        dccm.deviceStatus = workingState
        AppHelper.currentDevice.deviceCharacterMap = Optional.of(DeviceCharacterMapClone.reTranform(dccm))
        AppHelper.needRefreshGramTime = true
        activity.finish()
    } else {
        AppHelper.showPowerOnFail = model.uiState.error_code == "4001"
        activity.finish()
    }
}
