/*
 * Asks the view model for a predicted execution time of the current program on the activity's
 * device, using the given parameter maps, then logs the predicted time held by the device entry at
 * the current home index.
 */
package com.rallato.app.ui.device

import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceInfo
import com.rallato.app.model.DeviceModel
import com.rallato.app.viewmodel.ProgramViewModel
import java.util.Optional

suspend fun predictSimpleModeCoroutine(
    model: ProgramViewModel,
    activity: ProgramDetailActivity,
    simpleModeAllParmaList: List<Map<String, String>>
) {
    model.requestPredictExecTime(
        activity.deviceId,
        (AppHelper.currentDevice.currentProgram.get() as DeviceModel).programId,
        Optional.of(simpleModeAllParmaList)
    )
    LogHelper.loge("vm predictExecTime = " + (AppHelper.deviceList[AppHelper.currentHomeIndex] as DeviceInfo).predictExecTime)
}
