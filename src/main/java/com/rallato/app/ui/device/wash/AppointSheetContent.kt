/*
 * Composable wrapper that renders the appointment dialog for a device. It picks the countdown text
 * from the device's observable state and routes both the close and confirm callbacks to the shared
 * isShowAppoint flag, so either one hides the sheet.
 */
package com.rallato.app.ui.device.wash

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.MutableState
import com.rallato.app.component.AppointDialogContent
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.DeviceStatus
import com.rallato.app.model.DeviceType
import com.rallato.app.viewmodel.DeviceViewModel

class AppointSheetContent(
    private val currentDevice: DeviceAppVO,
    private val isShowAppoint: MutableState<Boolean>,
    private val currentMode: MutableState<DeviceModeClone>,
) {
    @Composable
    operator fun invoke() {
        val viewModel = DeviceViewModel.INSTANTCE
        // A running dishwasher in reservation shows progressState, and other running devices show
        // remainTimeState. A faulted device that is still loading also shows the remaining time.
        // Otherwise the counter is shown as text, so 0 gives "0" and 45 gives "45".
        val countdownTime = when {
            currentDevice.running -> {
                when {
                    currentDevice.deviceType == DeviceType.DISHWASHER && currentDevice.workState.value == DeviceStatus.INRESERVATION -> currentDevice.progressState.value
                    else -> currentDevice.remainTimeState.value
                }
            }

            currentDevice.workState.value == DeviceStatus.EXCEPTION && currentDevice.loadingState.value -> currentDevice.remainTimeState.value
            currentDevice.counterState.value == 0 -> "0"
            else -> currentDevice.counterState.value.toString()
        }
        val mode = currentMode.value
        val modeStatsList = currentMode.value.modeStatsList

        AppointDialogContent(
            viewModel,
            currentDevice,
            countdownTime,
            mode,
            modestatsList = modeStatsList,
            onClose = remember(isShowAppoint) { CloseAppointSheetAction(isShowAppoint) },
            onConfirm = remember(isShowAppoint) { CancelAppointSheetAction(isShowAppoint) },
        )
    }
}
