/*
 * Toggles the device in one of two ways. If the device is running, it sends switchOnAndOff with
 * "0", waits one second and clears the rotating flag. Otherwise it sets the UI status to WORKING,
 * shows the current function's name as the tip, fills the AppHelper mode-stats cache if it is
 * empty, and sends the current function's code with "1". It then checks
 * DeviceViewModel.updateResult. On failure it restores the UNUSED status and the earlier tip. On
 * success it waits one second and saves the confirmation when isNoShowMore is true.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState

import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.AppSession
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceFuncItemClone
import com.rallato.app.model.DeviceStatus
import com.rallato.app.model.UserDeviceModeStatsClone
import com.rallato.app.viewmodel.DeviceViewModel

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.delay

class ModeSwitchCoroutine(
    private val currentDevice: Ref.ObjectRef<DeviceAppVO>,
    private val activity: CookerHoodModeActivity,
    private val isNoShowMore: Boolean,
    private val isRotating: MutableState<Boolean>,
    private val currentUIStatus: MutableState<Int>,
    private val currentFunc: MutableState<DeviceFuncItemClone>
) {

    suspend operator fun invoke() {
        if (this.currentDevice.element.running) {
            DeviceViewModel.INSTANTCE
                .sendFunc(
                    activity.deviceId,
                    "switchOnAndOff",
                    "0",
                )
            delay(1000L)
            CookerHoodModeActivity.setRotating(isRotating, false)
            return
        }
        CookerHoodModeActivity.setCurrentUIStatus(
            currentUIStatus,
            DeviceStatus.WORKING
                .code,
        )
        // Remember the previous value so it can be restored if the command fails
        val previousTip = currentDevice.element.tipState.value
        this.currentDevice.element.tipState.value = CookerHoodModeActivity.getCurrentFunc(currentFunc).name
        // The cache is filled only when it is empty, so entries that already exist are kept. It is
        // filled with reTransform copies of the current mode's stats.
        if (AppHelper.userDeviceModeStatsList.isEmpty()) {
            val currentMode = currentDevice.element.currentMode
            val collection = (currentMode.userDeviceModeStatsList as Iterable<UserDeviceModeStatsClone>).map {
                UserDeviceModeStatsClone.reTransform(it)
            }
            AppHelper.userDeviceModeStatsList = collection.toMutableList()
        }
        DeviceViewModel.INSTANTCE
            .sendFunc(
                activity.deviceId,
                CookerHoodModeActivity.getCurrentFunc(currentFunc).code,
                "1",
            )
        // Any value other than true counts as failure, including null, and undoes the optimistic
        // UI changes made above.
        if (DeviceViewModel.INSTANTCE.updateResult.value != true) {
            CookerHoodModeActivity.setCurrentUIStatus(
                currentUIStatus,
                DeviceStatus.UNUSED
                    .code,
            )
            currentDevice.element.tipState.value = previousTip
            // Only error code "4001" raises the power-on failure flag. Other errors just return
            // after the revert.
            if (DeviceViewModel.INSTANTCE.uiState.error_code == "4001") {
                AppHelper.isShowPowerOnFail = true
                return
            }
            return
        }
        delay(1000L)
        currentDevice.element.workState.value
        // Reached only on the success path, so a failed switch never saves the confirmation.
        if (isNoShowMore) {
            AppSession.INSTANTCE.putDeviceConfirm(activity.deviceId)
        }
    }
}
