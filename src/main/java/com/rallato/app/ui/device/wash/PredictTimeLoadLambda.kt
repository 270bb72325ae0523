/*
 * Coroutine block that asks the view model for the predicted run time of the current device mode.
 * It passes the given parameter maps unchanged, then logs counterState of the home device selected
 * by currentHomeIndex.
 */
package com.rallato.app.ui.device.wash

import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.viewmodel.DeviceViewModel

import java.util.Optional

import kotlinx.coroutines.CoroutineScope

class PredictTimeLoadLambda(
    private val model: DeviceViewModel,
    private val deviceId: String,
    private val simpleModeAllParmaList: List<Map<String, String>>
): suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        // currentDeviceMode.get() throws if the Optional is empty, so a mode must already be
        // selected.
        model.fetchPredictExecTime(
            deviceId,
            AppHelper.currentDevice.currentDeviceMode.get().id,
            Optional.of(simpleModeAllParmaList)
        )
        (AppHelper.deviceList[AppHelper.currentHomeIndex] as DeviceAppVO).let {
            // The cast above throws if the entry at currentHomeIndex is not a DeviceAppVO.
            LogHelper.loge("vm predictExecTime = ${it.counterState}")
        }
    }

}
