/*
 * Switches the hood to a mode optimistically: the UI shows WORKING and tipState shows the new mode
 * before the command is sent, and both roll back if the view model reports failure.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceFuncItemClone
import com.rallato.app.model.DeviceStatus
import com.rallato.app.model.UserDeviceModeStatsClone
import com.rallato.app.viewmodel.DeviceViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

suspend fun switchCookerMode(
    currentDevice: Ref.ObjectRef<DeviceAppVO>,
    item: DeviceFuncItemClone,
    activity: CookerHoodModeActivity,
    currentUIStatus: MutableState<Int>
) {
    CookerHoodModeActivity.setCurrentUIStatus(currentUIStatus, DeviceStatus.WORKING.code)
    val device = currentDevice.element as DeviceAppVO
    val currentMode = device.tipState.value
    device.tipState.value = item.name
    // Fills the shared stats list from the device's current mode only when it is empty, so later
    // calls keep the first copy.
    if (AppHelper.userDeviceModeStatsList.isEmpty()) {
        AppHelper.userDeviceModeStatsList = device.currentMode.userDeviceModeStatsList.map {
            UserDeviceModeStatsClone.reTransform(
                it
            )
        }.toMutableList()

    }
    DeviceViewModel.INSTANTCE.sendFunc(activity.deviceId, item.code, "1")
    // updateResult is read right after sendFunc returns; on true, the function waits one second
    // and keeps the new state.
    if (DeviceViewModel.INSTANTCE.updateResult.value == true) {
        delay(1000)
        device.workState.value
        return
    }
    // Switching failed: restore the previous mode
    CookerHoodModeActivity.setCurrentUIStatus(currentUIStatus, DeviceStatus.UNUSED.code)
    device.tipState.value = currentMode
    // Only error code "4001" raises the power-on failure flag; other errors just roll back.
    if (DeviceViewModel.INSTANTCE.uiState.error_code == "4001") {
        AppHelper.isShowPowerOnFail = true
    }
}
