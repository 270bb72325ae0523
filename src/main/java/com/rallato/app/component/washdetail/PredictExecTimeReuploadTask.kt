/*
 * Builds a request body from the global user mode stats and asks the view model to fetch a
 * predicted execution time for the current device mode. It then logs the counter state of the
 * device at the current home index.
 */
package com.rallato.app.component.washdetail

import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.viewmodel.DeviceViewModel

import java.util.Optional

suspend fun PredictExecTimeReuploadTask(model: DeviceViewModel, deviceId: String) {


    // Each stat becomes a string map of its id, value and code. An empty stats list still sends an
    // empty request list.
    val list = AppHelper.userDeviceModeStatsList.map {
        mapOf<String, String>(
            "userDeviceModeStatsId" to it.id.toString(),
            "value" to "${it.value}",
            "code" to it.code.toString()
        )
    }
    // currentDeviceMode must hold a value, since Optional.get() throws NoSuchElementException when
    // it is empty.
    val modeId = AppHelper.currentDevice.currentDeviceMode.get().id
    val predictExecTime = Optional.of(list)
    model.fetchPredictExecTime(deviceId, modeId,predictExecTime)

    // currentHomeIndex must be a valid index into deviceList, or this log line throws.
    LogHelper.loge("vm predictExecTime = ${AppHelper.deviceList[AppHelper.currentHomeIndex].counterState}")


}
