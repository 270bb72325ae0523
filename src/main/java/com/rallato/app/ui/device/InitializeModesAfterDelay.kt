/*
 * Waits two seconds and refreshes the device. If the UI status is UNUSED, it resets the shared
 * selection to the first mode and rebuilds AppHelper's stats list from the mode that is then
 * current.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceStatus
import com.rallato.app.model.UserDeviceModeStatsClone
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.delay

suspend fun initializeModesAfterDelay(
    model: DeviceViewModel,
    activity: ProgramActivity,
    selectedModeIndex: MutableState<Int>,
    currentUIStatusDelegate: MutableState<Int>,
    userModesDelegate: MutableState<List<DeviceModeClone>>,
    currentModeDelegate: MutableState<DeviceModeClone>,
) {
    delay(2000)
    model.refreshDevice(activity.deviceId)
    if (currentUIStatusDelegate.value == DeviceStatus.UNUSED.code) {
        AppHelper.initCurrentModeCache()
        selectedModeIndex.value = 0
        AppHelper.selectIndex = 0
        // The first mode is adopted only if it exists and has a non-empty id; otherwise the
        // current mode stays as it is.
        if (userModesDelegate.value.firstOrNull()?.id?.isNotEmpty() == true) currentModeDelegate.value = userModesDelegate.value[0]
        LogHelper.loge("bug------2222222222 "+currentModeDelegate.value)
        DeviceViewModel.INSTANTCE.resetState()
        // This runs after the possible switch above, so the stats come from the mode that is
        // current now.
        AppHelper.userDeviceModeStatsList = currentModeDelegate.value.userDeviceModeStatsList.map {
            UserDeviceModeStatsClone.reTransform(it)
        }.toMutableList()
    }
}
