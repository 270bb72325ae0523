package com.rallato.app.ui.device

import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceInfo
import com.rallato.app.model.DeviceModel
import com.rallato.app.viewmodel.ProgramViewModel
import java.util.Optional

/**
 * Asks the view model to predict the execution time for the simple-mode parameters
 * and logs the value stored on the current home device.
 */
class PredictExecTimeAction(
    private val model: ProgramViewModel, 
    private val activity: ProgramDetailActivity, 
    private val simpleModeAllParmaList: List<Map<String, String>>) {

  suspend operator fun invoke() {
    var deviceId = activity.getDeviceId()
    var deviceNo = (AppHelper.getCurrentDevice().deviceModel.get() as DeviceModel).getDeviceId()
    // The list type is non-null, so this Optional is never empty.
    var paramList: Optional<List<Map<String, String>>> = Optional.of<List<Map<String, String>>>(simpleModeAllParmaList)
    model.predictExecTime(deviceId, deviceNo, paramList)
    // currentHomeIndex must be within deviceList bounds, and the cast fails if that entry is not a
    // DeviceInfo.
    var testTime = (AppHelper.deviceList.get(AppHelper.currentHomeIndex) as DeviceInfo).predictExecTime
    LogHelper.loge("vm predictExecTime = " + testTime)
  }
}
