/*
 * Coroutine block that rebuilds the current mode's parameters as string maps and requests a new
 * predicted run time. The dryAggregation entry is replaced by the three agrateDefault states, and
 * every other stat is passed through. It then logs counterState of the selected home device.
 */
package com.rallato.app.ui.device.wash

import androidx.compose.runtime.MutableState

import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.viewmodel.DeviceViewModel

import java.util.Optional

import kotlinx.coroutines.CoroutineScope

class UploadAgrateLambda(
    private val model: DeviceViewModel,
    private val deviceId: String,
    private val agrateDefaultId: MutableState<String>,
    private val agrateDefaultValue: MutableState<Int>,
    private val agrateDefaultCode: MutableState<String>
): suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        // map keeps order and size, so there is one map per stat and the list is empty if there
        // are no stats.
        AppHelper.currentDevice.currentDeviceMode.get().userDeviceModeStatsList.map { stat ->
            val isTargetKey = stat.code == "dryAggregation"
            when {
                // A dryAggregation stat is sent with the UI's choice, so with agrateDefaultValue 3
                // its value becomes "3" whatever the stored stat holds.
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
        }.apply {
            // Inside apply, this is the built list; apply returns it unchanged and the result is
            // discarded.
            model.fetchPredictExecTime(
                deviceId,
                AppHelper.currentDevice.currentDeviceMode.get().id,
                Optional.of(this)
            )
        }
        (AppHelper.deviceList[AppHelper.currentHomeIndex] as DeviceAppVO).let {
            // This logs only; it does not write counterState.
            LogHelper.loge("vm predictExecTime = ${it.counterState}")
        }
    }

}
