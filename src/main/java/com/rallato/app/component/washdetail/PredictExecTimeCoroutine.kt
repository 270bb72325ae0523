/*
 * Asks the view model for a predicted run time for the current device mode, passing the given
 * parameter list, and logs the counter state afterwards.
 */
package com.rallato.app.component.washdetail

import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.viewmodel.DeviceViewModel

import java.util.Optional

suspend fun predictExecTimeCoroutine(model: DeviceViewModel, deviceId: String, simpleModeAllParmaList: List<Map<String, String>>) {
    // The mode id comes from the global current device mode, not from a parameter.
    val modeId = AppHelper.currentDevice.currentDeviceMode.get().id
    val simpleModeTempParma = Optional.of(simpleModeAllParmaList)
    model.fetchPredictExecTime(deviceId, modeId, simpleModeTempParma)
    // The cast throws if the device at the current home index is not a DeviceAppVO.
    LogHelper.loge("vm predictExecTime = ${(AppHelper.deviceList[AppHelper.currentHomeIndex] as DeviceAppVO).counterState}")
}
