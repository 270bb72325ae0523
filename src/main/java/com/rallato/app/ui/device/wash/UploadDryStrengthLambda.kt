/*
 * Coroutine block for the dry-strength picker. It builds the same parameter list as
 * UploadAgrateLambda, replacing the dryAggregation stat with the agrateDefault states. Before
 * requesting, it restores an empty mode id from currentMode. After the fetch, while the picker is
 * shown, it copies the predicted time into the selected home device's counterState so the
 * displayed countdown updates.
 */
package com.rallato.app.ui.device.wash

import androidx.compose.runtime.MutableState

import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.viewmodel.DeviceViewModel

import java.util.Optional

import kotlinx.coroutines.CoroutineScope

class UploadDryStrengthLambda(
    private val currentDevice: DeviceAppVO,
    private val model: DeviceViewModel,
    private val deviceId: String,
    private val agrateDefaultId: MutableState<String>,
    private val agrateDefaultValue: MutableState<Int>,
    private val agrateDefaultCode: MutableState<String>,
    private val currentMode: MutableState<DeviceModeClone>,
    private val isShowDryStrengthPicker: MutableState<Boolean>,
): suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        // Each stat becomes one map of three string keys; only the entry coded dryAggregation
        // takes the picker's id, value and code.
        val updatedList = AppHelper.currentDevice.currentDeviceMode.get().userDeviceModeStatsList.map { stat ->
            val isTargetKey = stat.code == "dryAggregation"
            when {
                isTargetKey -> mapOf(
                    "userDeviceModeStatsId" to agrateDefaultId.value,
                    "value" to agrateDefaultValue.value.toString(),
                    "code" to agrateDefaultCode.value
                )
                else -> mapOf(
                    "userDeviceModeStatsId" to stat.id.toString(),
                    "value" to stat.value.toString(),
                    "code" to stat.code.toString()
                )
            }
        }.toList()
        // map is used only for its side effect of logging each outgoing code and value.
        updatedList.map {
            LogHelper.loge("上传参数===== ${it["code"]}  ${it["value"]}")
        }
        // This is a debug dump comparing the mode ids held in currentMode, currentDevice and
        // AppHelper.
        LogHelper.loge("2222222222  currentMode.id =========  ${currentMode.value.id} 3333 ${currentDevice.actionState}  4444 ${currentDevice.currentMode.id}" +
                "  5555 ${AppHelper.currentDevice.currentDeviceMode.get().id}")
        // ResetDeviceLambda clears this id to "", so without the refill the request would carry an
        // empty mode id.
        if (AppHelper.currentDevice.currentDeviceMode.get().id.isEmpty()) AppHelper.currentDevice.currentDeviceMode.get().id = currentMode.value.id
        model.fetchPredictExecTime(
            deviceId,
            AppHelper.currentDevice.currentDeviceMode.get().id,
            Optional.of(updatedList)
        )
        // When the picker is hidden, counterState is left unchanged and only logged below.
        if (isShowDryStrengthPicker.value) {
            (AppHelper.deviceList[AppHelper.currentHomeIndex] as DeviceAppVO).let {
                // This is read only after fetchPredictExecTime returns; get() throws if
                // predictExecTime is an empty Optional.
                it.counterState.value = model.uiState.device.current.predictExecTime.get().toInt()
            }
        }
        (AppHelper.deviceList[AppHelper.currentHomeIndex] as DeviceAppVO).let {
            // This logs the counter after any update above, using the same currentHomeIndex cast.
            LogHelper.loge("vm predictExecTime = ${it.counterState}")
        }
    }

}
