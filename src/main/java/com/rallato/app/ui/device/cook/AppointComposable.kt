/*
 * Builds the appointment dialog for one device as a composable function object, passing the shared
 * view model, a time or counter string taken from the device's states, the cached mode and the
 * selected function; both callbacks only clear the appointment-visible flag.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.rallato.app.component.AppointDialogContent
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceFuncItemClone
import com.rallato.app.model.DeviceStatus
import com.rallato.app.model.DeviceType
import com.rallato.app.viewmodel.DeviceViewModel

internal class AppointComposable(
    private val currentDevice: DeviceAppVO,
    private val isShowAppointDelegate: MutableState<Boolean>,
    private val currentFuncDelegate: MutableState<DeviceFuncItemClone>,
) : (@Composable () -> Unit) {
    @Composable
    override fun invoke() {
        val instance = DeviceViewModel.INSTANTCE
        val device = currentDevice
        // Picks the time text: a running dishwasher in reservation shows its progress, any other
        // running device its remaining time, a stopped device in EXCEPTION while loading also its
        // remaining time, else the counter truncated to an integer, e.g. 45.7 gives "45".
        AppointDialogContent(
            instance,
            device,
            (if (device.running) (
                    if (device.deviceType === DeviceType.DISHWASHER && device.workState.value === DeviceStatus.INRESERVATION) device.progressState.value as String
                    else device.remainTimeState.value as String
                    )
            else if (device.workState.value === DeviceStatus.EXCEPTION && device.loadingState.value as Boolean) device.remainTimeState.value as String
            else if ((device.counterState.value as Number).toInt() == 0) "0"
            else (device.counterState.value as Number).toInt().toString()),
            AppHelper.currentModeCache,
            readCurrentFuncState(currentFuncDelegate),
            ArrayList(),
            {
                writeIsShowAppoint(isShowAppointDelegate, false)
            },
            {
                writeIsShowAppoint(isShowAppointDelegate, false)
            },
        )
    }
}
