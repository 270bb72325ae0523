/*
 * Saves the simple-mode stats of the device and, when the dry-strength picker is showing,
 * refreshes the predicted run time of the home device. Each stat becomes a string map of id, value
 * and code. The dry aggregation entry is taken from the selected aggregate defaults instead of the
 * stat itself.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.viewmodel.ProgramViewModel
import java.util.Optional

internal suspend fun saveSimpleModeStatsCoroutine(
    model: ProgramViewModel,
    activity: ProgramDetailActivity,
    agrateDefaultId: MutableState<String>,
    agrateDefaultValue: MutableState<Int>,
    agrateDefaultCode: MutableState<String>,
    isShowDryStrengthPicker: MutableState<Boolean>
) {
    // The dry aggregation entry is sent with the currently selected aggregate defaults
    val userDeviceModeStatsList = AppHelper.currentDevice.deviceModel.get().userDeviceModeStats.map {
        if (it.code == "dryAggregation") {
            mapOf(
                "userDeviceModeStatsId" to agrateDefaultId.value,
                "value" to agrateDefaultValue.value.toString(),
                "code" to agrateDefaultCode.value
            )
        } else {
            mapOf(
                "userDeviceModeStatsId" to it.id.toString(),
                "value" to it.value.toString(),
                "code" to it.code.toString()
            )
        }
    }
    // model.simpleModeResult is read only after this call returns, so the save must come first.
    model.saveSimpleMode(
        activity.deviceId,
        AppHelper.currentDevice.deviceModel.get().deviceModelId,
        Optional.of(userDeviceModeStatsList)
    )
    // Converts through Long to Int before storing the result on the home list entry at
    // currentHomeIndex.
    if (isShowDryStrengthPicker.value) {
        AppHelper.deviceList[AppHelper.currentHomeIndex].predictExecTime
            .value = model.simpleModeResult.device.current.predictExecTime.get().toLong().toInt()
    }
    LogHelper.loge("vm predictExecTime = ${AppHelper.deviceList[AppHelper.currentHomeIndex].predictExecTime}")
}
