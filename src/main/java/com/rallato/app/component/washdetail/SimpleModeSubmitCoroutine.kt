/*
 * Sends the given list of parameter maps for AppHelper's current device mode to the view model's
 * fetchPredictExecTime, then logs a counter state.
 */
package com.rallato.app.component.washdetail

import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.viewmodel.DeviceViewModel
import java.util.Optional

/**
 * 简单模式提交逻辑协程
 */
class SimpleModeSubmitCoroutine(
    private val model: DeviceViewModel,
    private val deviceId: String,
    private val simpleModeAllParmaList: List<Map<String, String>>
) {
    
    /**
     * The mode id is read when submit runs, not at construction, so it follows any earlier mode
     * change.
     */
    suspend fun submit() {
        // vm调用select mode
        val tempModeId = AppHelper.currentDevice.currentDeviceMode.get().id
        model.fetchPredictExecTime(
            deviceId,
            tempModeId,
            Optional.of(simpleModeAllParmaList)
        )

        LogHelper.loge("vm predictExecTime = ${AppHelper.deviceList[AppHelper.currentHomeIndex].counterState}")
    }
}
