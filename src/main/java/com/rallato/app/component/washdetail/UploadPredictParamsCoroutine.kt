/*
 * Builds the parameter list for the current device mode and requests a predicted execution time
 * from the view model. When the dry-strength picker is shown, it copies that prediction into the
 * device list entry at the current home index.
 */
package com.rallato.app.component.washdetail

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.viewmodel.DeviceViewModel
import java.util.Optional

suspend fun uploadPredictParamsCoroutine(model: DeviceViewModel,
                                         deviceId: String,
                                         agrateDefaultId: MutableState<String>,
                                         agrateDefaultValue: MutableState<Int>,
                                         agrateDefaultCode: MutableState<String>,
                                         isShowDryStrengthPicker: MutableState<Boolean>
) {
    // Each stats entry becomes a map of id, value and code as strings. The dryAggregation entry
    // takes its three values from the picker state instead.
    val list1 = AppHelper.currentDevice.currentDeviceMode.get().userDeviceModeStatsList.map {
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
    }.toList()
    // The map results are discarded; this loop only logs each entry.
    list1.map {
        LogHelper.loge("上传参数===== ${it["code"]}  ${it["value"]}")
    }
    model.fetchPredictExecTime(
        deviceId,
        AppHelper.currentDevice.currentDeviceMode.get().id,
        Optional.of(list1)
    )

    if (isShowDryStrengthPicker.value) {
        // Optional.get() throws when no prediction is present; the value is converted with toInt
        // before storing.
        AppHelper.deviceList[AppHelper.currentHomeIndex].predictExecTime.value = model.uiState.device.current.predictExecTime.get().toInt()
    }

    // Logs the stored prediction holder itself, not its value.
    LogHelper.loge("vm predictExecTime = ${AppHelper.deviceList[AppHelper.currentHomeIndex].predictExecTime}")
}
