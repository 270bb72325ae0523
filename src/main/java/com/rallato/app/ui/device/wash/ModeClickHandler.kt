/*
 * Handles a selection in the wash mode list by branching on the device's current work state. It
 * acts as a (DeviceModeClone) -> Unit callback but works on the mode passed in at construction
 * (`item`). On an idle device it selects that mode and then takes one of three paths: it shows a
 * confirm dialog, sends "activate" at once, or opens the appointment sheet. On a running device it
 * either releases the child lock or resumes from pause. UI state lives in MutableState holders
 * that are read and written through WashModeListActivity helpers, and command outcomes are read
 * from the shared DeviceViewModel.INSTANTCE.
 */
package com.rallato.app.ui.device.wash

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator

import androidx.compose.runtime.MutableState

import com.rallato.app.component.ToastHelper
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.AppSession
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.DeviceStatus
import com.rallato.app.model.UserDeviceModeStatsClone
import com.rallato.app.viewmodel.DeviceViewModel

import java.util.Optional

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ModeClickHandler(
    private val currentDevice: DeviceAppVO,
    private val item: DeviceModeClone,
    private val activity: WashModeListActivity,
    private val scope: CoroutineScope,
    private val context: Context,
    private val isEditingDelegate: MutableState<Boolean>,
    private val currentModeDelegate: MutableState<DeviceModeClone>,
    private val modeSwitchValueDelegate: MutableState<Int>,
    private val isShowConfirmDialogDelegate: MutableState<Boolean>,
    private val currentUIStatusDelegate: MutableState<Int>,
    private val isShowAppointDelegate: MutableState<Boolean>,
    private val model: DeviceViewModel,
    private val isShowTopActionDelegate: MutableState<Boolean>
) : (DeviceModeClone) -> Unit {
    override fun invoke(p1: DeviceModeClone) {

        // Selections are ignored while the list is in edit mode, so editing never selects or
        // starts a mode.
        if (WashModeListActivity.getStateBoolModeDelegate(isEditingDelegate)) return
        LogHelper.loge("999999 ------currentMode ====  " + WashModeListActivity.getStateModelDelegate(currentModeDelegate))

        when (currentDevice.workState.value) {
            DeviceStatus.UNUSED -> {
                // The cached stats are cleared only when a different mode is chosen, so the refill
                // below reloads them from the device's current mode. Selecting the same mode again
                // keeps the cached stats.
                if (WashModeListActivity.getStateModelDelegate(currentModeDelegate) != item) {
                    AppHelper.userDeviceModeStatsList = emptyList()
                }
                WashModeListActivity.setStateModelDelegate(currentModeDelegate, item)
                // A switch value of 0 takes the start-now path. Any other value refreshes the
                // province and opens the appointment sheet instead.
                if (WashModeListActivity.getStateIntAlt(modeSwitchValueDelegate) == 0) {
                    // When the per-device confirm flag is set, this branch only shows the confirm
                    // dialog and sends no command.
                    if (AppSession.INSTANTCE.getDeviceConfirm(activity.deviceId)) {
                        WashModeListActivity.setStateBoolTimerDelegate(isShowConfirmDialogDelegate, true)
                    } else scope.launch {

                        // The UI status and tip label are switched to WORKING and the mode name
                        // before the command is sent. The previous tip is kept in oldState so a
                        // failed command can restore it.
                        WashModeListActivity.setStateIntIndexDelegate(currentUIStatusDelegate, DeviceStatus.WORKING.code)
                        val oldState = currentDevice.tipState.value
                        currentDevice.tipState.value = WashModeListActivity.getStateModelDelegate(currentModeDelegate).chineseName
                        val instance = AppHelper.Companion
                        if (instance.userDeviceModeStatsList.isEmpty())
                            instance.userDeviceModeStatsList =
                                currentDevice.currentMode.userDeviceModeStatsList.map { UserDeviceModeStatsClone.reTransform(it) }.toMutableList()

                        DeviceViewModel.INSTANTCE.sendCommand(
                            activity.deviceId,
                            "activate",
                            WashModeListActivity.getStateModelDelegate(currentModeDelegate).id,
                            Optional.of(DeviceAppVO.operationMapProcess()),
                        )

                        // Any value other than true counts as failure, including null. On failure
                        // the status goes back to UNUSED and the old tip is restored. Error code
                        // "4001" additionally sets isShowPowerOnFail.
                        if (DeviceViewModel.INSTANTCE.updateResult.value != true) {
                            WashModeListActivity.setStateIntIndexDelegate(currentUIStatusDelegate, DeviceStatus.UNUSED.code)
                            currentDevice.tipState.value = oldState
                            if (DeviceViewModel.INSTANTCE.uiState.error_code == "4001") AppHelper.isShowPowerOnFail = true
                            return@launch
                        }
                        delay(1000)
                        // The status is read again after the command settles; no branch acts on it
                        when (currentDevice.workState.value) {
                            DeviceStatus.UNUSED -> {
                            }

                            else -> {
                            }
                        }
                    }
                } else {
                    scope.launch {
                        DeviceViewModel.INSTANTCE.refreshProvince(activity.deviceId, AppHelper.provinceName)
                    }
                    WashModeListActivity.setStateBoolSheetDelegate(isShowAppointDelegate, true)
                }
            }

            DeviceStatus.EXCEPTION -> {
            }

            // A finished wash only shows a toast, and the selected mode is left unchanged.
            DeviceStatus.ENDED -> {
                ToastHelper.showContextToast(context, "洗涤完成后未取衣，请先取衣")
            }

            else -> {
                // This branch covers every state except UNUSED, EXCEPTION and ENDED. A locked
                // device gets a 50 ms vibration and a close_child_lock command.
                if (currentDevice.lockedState.value) {
                    context.getSystemService(Context.VIBRATOR_SERVICE).apply {
                        // getSystemService returns an untyped value, so it is cast to Vibrator
                        // before vibrate can be called.
                        this as Vibrator
                        vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE))
                    }
                    scope.launch {
                        model.sendCommand(currentDevice.deviceId, "close_child_lock")
                        ToastHelper.showContextToast(context, "童锁已关闭")
                        // The lock flag is cleared on the AppHelper.deviceList entry at
                        // currentHomeIndex, not on currentDevice. This happens after sendCommand
                        // returns, without checking its result.
                        AppHelper.deviceList[AppHelper.currentHomeIndex].lockedState.value = false
                    }
                } else {
                    when (currentDevice.workState.value) {
                        // A paused device is marked WORKING in the UI status, on the device and in
                        // mockStatus before "activate" is sent.
                        DeviceStatus.PAUSED -> {
                            WashModeListActivity.setStateIntIndexDelegate(currentUIStatusDelegate, DeviceStatus.WORKING.code)
                            currentDevice.workState.value = DeviceStatus.WORKING
                            AppHelper.mockStatus = DeviceStatus.WORKING
                            scope.launch {
                                model.sendCommand(currentDevice.deviceId, "activate")
                            }
                        }

                        else -> {
                            // Any other running state only hides the top action area.
                            WashModeListActivity.setStateBoolSpinnerDelegate(isShowTopActionDelegate, false)
                        }
                    }
                }
            }
        }
    }

}
