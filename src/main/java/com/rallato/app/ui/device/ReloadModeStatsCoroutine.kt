/*
 * Refreshes the current program's user status items into shared state, recomputes whether the
 * reset option is shown, and requests a new execution-time prediction from the resulting values.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceInfo
import com.rallato.app.model.DeviceModeItem
import com.rallato.app.model.DeviceModel
import com.rallato.app.viewmodel.ProgramViewModel
import kotlin.jvm.internal.Ref
import java.util.Optional

suspend fun reloadModeStatsCoroutine(
    tempUserStatusList: Ref.ObjectRef<Any?>,
    model: ProgramViewModel,
    activity: ProgramDetailActivity,
    isShowReset: MutableState<Boolean>
) {

    // The caller's ref receives the program's list, so code holding the same ref sees it.
    tempUserStatusList.element = (AppHelper.currentDevice.currentProgram.get() as DeviceModel).userStatusList
    AppHelper.userDeviceModeStatsList = (tempUserStatusList.element as List<DeviceModeItem>).map {
        DeviceModeItem.reTransform(
            it
        )
    }
    // the reset option stays visible while any item differs from its default
    var isAllReset = true
    // The loop does not stop early, and an empty list leaves isAllReset true, which hides reset.
    // With value/default pairs 2/2 and 5/3, the second item shows it.
    for (item in tempUserStatusList.element as List<DeviceModeItem>) {
        if (item.value != item.defaultValue) {
            isAllReset = false
            setBooleanState(isShowReset, true)
        }
    }
    if (isAllReset) {
        setBooleanState(isShowReset, false)
    }
    // Built from the reTransform results, one map per item with id, value and code as strings.
    val tempSimpleModeAllParmaList = AppHelper.userDeviceModeStatsList.map {
        mapOf(
            "userDeviceModeStatsId" to it.id.toString(),
            "value" to it.value.toString(),
            "code" to it.code.toString()
        )
    }
    model.requestPredictExecTime(
        activity.deviceId,
        (AppHelper.currentDevice.currentProgram.get() as DeviceModel).programId,
        Optional.of(tempSimpleModeAllParmaList)
    )
    LogHelper.loge("vm predictExecTime = " + (AppHelper.deviceList[AppHelper.currentHomeIndex] as DeviceInfo).predictExecTime)
}
