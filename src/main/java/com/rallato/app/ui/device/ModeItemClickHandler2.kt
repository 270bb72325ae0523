/*
 * Reacts to a mode-item tap by branching on the current device's status and child-lock flag,
 * updating the Compose states passed in. For an unused device it stores the constructor's item as
 * the current mode. Depending on the mode switch value and the session's confirm setting, it then
 * shows a confirm dialog, starts the mode through DeviceViewModel.INSTANTCE in a coroutine, or
 * opens the appointment flow. An ended device only gets a toast. When vibrateEnabled is set, the
 * device buzzes and model is asked to close the child lock. Any other case hides the top action.
 */
package com.rallato.app.ui.device

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.compose.runtime.MutableState
import com.rallato.app.component.ToastHelper
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.AppSession
import com.rallato.app.model.CookModeStat
import com.rallato.app.model.Device2
import com.rallato.app.model.DeviceStatus
import com.rallato.app.model.ModeItem
import com.rallato.app.viewmodel.DeviceViewModel
import java.util.Optional
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ModeItemClickHandler2(
    private val currentDevice: Device2,
    private val item: ModeItem,
    private val activity: WashModeListActivity,
    private val coroutineScope: CoroutineScope,
    private val context: Context,
    private val currentMode: MutableState<ModeItem>,
    private val modeSwitchValue: MutableState<Int>,
    private val isShowConfirmDialog: MutableState<Boolean>,
    private val currentUIStatus: MutableState<Int>,
    private val isShowAppoint: MutableState<Boolean>,
    private val model: DeviceViewModel,
    private val isShowTopAction: MutableState<Boolean>
) : (ModeItem) -> Unit {

    override fun invoke(it: ModeItem) {
        when {
            // Branches are tried in order, so a device that is UNUSED, EXCEPTION or ENDED never
            // reaches the vibrateEnabled branch even when that flag is true.
            currentDevice.status.value == DeviceStatus.UNUSED -> {
                setModeItem(currentMode, item)
                // Zero leads to starting the mode directly; any other value goes to the
                // appointment branch below.
                if (getModeSwitchValue(modeSwitchValue) == 0) {
                    // When the session flags this device for confirmation, only the dialog is
                    // shown and no start request is sent from here.
                    if (AppSession.INSTANTCE.getDeviceConfirm(activity.deviceId) ) {
                        setShowConfirmDialog(isShowConfirmDialog, true)
                    } else {
                        coroutineScope.launch {
                            // The UI shows the working status before the request is sent and is
                            // set back to UNUSED below if activation fails.
                            setCurrentUIStatus(currentUIStatus, DeviceStatus.WORKING.code())
                            // The shared stats list is filled once from the device's modeStats
                            // through CookModeStat.reTransform; a non-empty list is left as it is.
                            if (AppHelper.userDeviceModeStatsList.isEmpty()) {
                                AppHelper.userDeviceModeStatsList = currentDevice.modeStats.items().map { CookModeStat.reTransform(it) }.toList()
                            }
                            DeviceViewModel.INSTANTCE.startMode(activity.deviceId, "activate", getSelectedMode(currentMode).id, Optional.of(
                                Device2.operationMapProcess()), waitResult = true)
                            // Anything other than true, including null, counts as failure: the UI
                            // goes back to UNUSED and the coroutine stops.
                            if (DeviceViewModel.INSTANTCE.activated.value != true) {
                                setCurrentUIStatus(currentUIStatus, DeviceStatus.UNUSED.code())
                                // Only this error code sets AppHelper.showPowerOnFail; other
                                // failures just revert the status.
                                if (DeviceViewModel.INSTANTCE.lastResult.error_code == "4001") {
                                    AppHelper.showPowerOnFail = true
                                }
                                return@launch
                            }
                            // Waits one second after a successful activation before the status is
                            // read.
                            delay(1000L)
                            when(currentDevice.status.value){

                            }
                        }
                    }
                } else {
                    // As in AppointClickHandler, the province refresh runs in the background while
                    // the appointment state is set straight away.
                    coroutineScope.launch {
                        DeviceViewModel.INSTANTCE.refreshProvince(activity.deviceId, AppHelper.provinceName)
                    }
                    setShowAppoint(isShowAppoint, true)
                }
            }
            currentDevice.status.value == DeviceStatus.EXCEPTION -> {
            }
            currentDevice.status.value == DeviceStatus.ENDED -> {
                // An ended device only shows a toast asking the user to take out the laundry
                // first; no mode is stored.
                ToastHelper.show(context, "洗涤完成后未取衣，请先取衣")
            }
            // Gives a 50 ms buzz at default amplitude, then sends a child-lock close request.
            currentDevice.vibrateEnabled.value ->{
                (context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(
                    VibrationEffect.createOneShot(
                        50,
                        VibrationEffect.DEFAULT_AMPLITUDE
                    )
                )
                // The toast and the flag reset run only after setChildLock returns; the flag is
                // cleared on the AppHelper.deviceList entry at currentHomeIndex rather than on
                // currentDevice.
                coroutineScope.launch {
                    model.setChildLock(currentDevice.deviceId,"close_child_lock")
                    ToastHelper.show(context, "童锁已关闭")
                    (AppHelper.deviceList[AppHelper.currentHomeIndex] as Device2).vibrateEnabled.value = false
                }
            }
            else -> {
                // Every remaining case hides the top action.
                setShowTopAction(isShowTopAction, false)
            }
        }
    }
}
