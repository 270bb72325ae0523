/*
 * Handles the main pause and resume control for the current device. A locked device only gets a
 * toast, a 500 ms vibration and a toggle of shake. Otherwise the control toggles the top action
 * flag and then switches on workState. WORKING is set to PAUSED locally before the pause command
 * is sent, and is restored if the send does not report success. PAUSED is set to WORKING before
 * activate is sent, and EXCEPTION only shows a toast.
 */
package com.rallato.app.ui.device.wash

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.compose.runtime.MutableState
import com.rallato.app.component.ToastHelper
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceStatus
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PowerToggleClick(
    private val currentDevice: DeviceAppVO,
    private val context: Context,
    private val vibrator: Vibrator,
    private val coroutineScope: CoroutineScope,
    private val shake: MutableState<Boolean>,
    private val isShowTopAction: MutableState<Boolean>,
    private val currentUIStatus: MutableState<Int>,
    private val model: DeviceViewModel,
) : () -> Unit {
    override fun invoke() {
        if (currentDevice.lockedState.value) {
            ToastHelper.showContextToast(context, "\u8bf7\u5148\u5173\u95ed\u7ae5\u9501")
            // -1 equals VibrationEffect.DEFAULT_AMPLITUDE, so the one-shot uses the device's
            // default strength.
            vibrator.vibrate(VibrationEffect.createOneShot(500L, -1))
            WashModeListActivity.setStateBoolCount(shake, !WashModeListActivity.getStateBoolAlt(shake))
            // Returning here keeps a locked device from changing workState or receiving any
            // command.
            return
        }
        // This toggle runs on every unlocked tap, including EXCEPTION and any other state that
        // sends nothing.
        WashModeListActivity.setStateBoolSpinnerDelegate(isShowTopAction, !WashModeListActivity.getStateBoolSpinnerDelegate(isShowTopAction))
        when (currentDevice.workState.value) {
            DeviceStatus.WORKING -> {
                // The UI switches to PAUSED before the command, so the screen changes without
                // waiting for sendCommand.
                currentDevice.workState.value = DeviceStatus.PAUSED
                WashModeListActivity.setStateIntIndexDelegate(currentUIStatus, DeviceStatus.PAUSED.code)
                AppHelper.mockStatus = DeviceStatus.PAUSED
                currentDevice.hintState.value = "\u6682\u505c\u4e2d"
                coroutineScope.launch {
                    model.sendCommand(currentDevice.deviceId, "pause")
                    // Any result other than true, null included, rolls back all four pause updates
                    // (workState, currentUIStatus, mockStatus and hintState) to their WORKING
                    // values.
                    if (model.updateResult.value != true) {
                        currentDevice.workState.value = DeviceStatus.WORKING
                        WashModeListActivity.setStateIntIndexDelegate(currentUIStatus, DeviceStatus.WORKING.code)
                        AppHelper.mockStatus = DeviceStatus.WORKING
                        currentDevice.hintState.value = "\u8fd0\u884c\u4e2d"
                    }
                }
            }

            DeviceStatus.PAUSED -> {
                // Resume updates three values, leaves hintState as it is, and does not read
                // updateResult after sending activate.
                WashModeListActivity.setStateIntIndexDelegate(currentUIStatus, DeviceStatus.WORKING.code)
                currentDevice.workState.value = DeviceStatus.WORKING
                AppHelper.mockStatus = DeviceStatus.WORKING
                coroutineScope.launch {
                    model.sendCommand(currentDevice.deviceId, "activate")
                }
            }

            // An EXCEPTION state sends no command, and in that case the top action flag has
            // already been toggled above.
            DeviceStatus.EXCEPTION -> {
                ToastHelper.showContextToast(context, "\u8bf7\u5148\u5904\u7406\u8bbe\u5907\u5f02\u5e38")
            }

            else -> {}
        }
    }
}
