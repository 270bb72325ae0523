/*
 * Picks the time text for the appointment dialog from the current device and the selected
 * function, then draws the shared dialog with close and confirm callbacks. The device is read
 * through a Ref, so each composition uses whatever element it holds at that moment. Reading
 * currentFunc.value here makes this content recompose when the selected function changes.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.remember
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.rallato.app.component.AppointDialogContent
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceType
import com.rallato.app.model.DeviceFuncItemClone
import com.rallato.app.model.DeviceStatus
import com.rallato.app.viewmodel.DeviceViewModel

import kotlin.jvm.internal.Ref

internal class AppointPanelContent(
    private val currentDevice: Ref.ObjectRef<DeviceAppVO>,
    private val isShowAppoint: MutableState<Boolean>,
    private val currentUIStatus: MutableState<Int>,
    private val currentFunc: MutableState<DeviceFuncItemClone>
) {

    @Composable
    operator fun invoke() {
            val instantce = DeviceViewModel.INSTANTCE
            val device = currentDevice.element
            val reservationTime: String
            // A running device shows its remaining time. The exception is a dishwasher in
            // reservation, which shows its progress value instead.
            if (device.running) {
                LogHelper.loge("111111111111")
                reservationTime = if (currentDevice.element.deviceType == DeviceType.DISHWASHER && currentDevice.element.workState.value == DeviceStatus.INRESERVATION) {
                    currentDevice.element.progressState.value
                } else {
                    currentDevice.element.remainTimeState.value
                }
            } else if (currentDevice.element.workState.value == DeviceStatus.EXCEPTION && currentDevice.element.loadingState.value) {
                LogHelper.loge("222222222")
                reservationTime = currentDevice.element.remainTimeState.value
            } else if (currentDevice.element.counterState.value == 0) {
                LogHelper.loge("3333333333")
                reservationTime = "0"
            } else {
                LogHelper.loge("4444444444    " + currentFunc.value.predictExecTime)
                reservationTime = currentFunc.value.predictExecTime.toString()
            }
            val func = currentFunc.value
            // Keyed on the state objects, so both callbacks are reused across recompositions and
            // rebuilt only when a different state object is passed in.
            val onDismiss = remember(isShowAppoint) { DismissAppointAction(isShowAppoint) }
            val onConfirm = remember(isShowAppoint, currentUIStatus) { AppointConfirmAction(isShowAppoint, currentUIStatus) }
            AppointDialogContent(
                instantce, device, reservationTime, currentFunc = func,
                onClose = onDismiss, onConfirm = onConfirm
            )
    }
}
