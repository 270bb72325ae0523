/*
 * Saves the simple-mode stats of the device without touching any predicted run time. Each stat is
 * turned into a string map of id, value and code. The entry coded dryAggregation takes its id,
 * value and code from the selected aggregate defaults instead. The list goes to the view model
 * together with the device id and the device model id.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.viewmodel.ProgramViewModel
import java.util.Optional

internal suspend fun saveSimpleModeStatsOnlyCoroutine(
    model: ProgramViewModel,
    activity: ProgramDetailActivity,
    agrateDefaultId: MutableState<String>,
    agrateDefaultValue: MutableState<Int>,
    agrateDefaultCode: MutableState<String>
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
    model.saveSimpleMode(
        activity.deviceId,
        AppHelper.currentDevice.deviceModel.get().deviceModelId,
        Optional.of(userDeviceModeStatsList)
    )
    // Logs the current predicted execution time of the home device; nothing in this function
    // changes it.
    LogHelper.loge("vm predictExecTime = ${AppHelper.deviceList[AppHelper.currentHomeIndex].predictExecTime}")
}
