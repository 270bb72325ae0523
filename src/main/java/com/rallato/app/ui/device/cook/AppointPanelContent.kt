package com.rallato.app.ui.device.cook

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.rallato.app.component.AppointDialogContent
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceType
import com.rallato.app.model.DeviceFuncItemClone
import com.rallato.app.model.DeviceStatus
import com.rallato.app.viewmodel.DeviceViewModel

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

/**
 * Dialog body for a reservation. The reservation time shown depends on the device state.
 */
internal class AppointPanelContent(
    private val currentDevice: Ref.ObjectRef<DeviceAppVO>,
    private val isShowAppoint: MutableState<Boolean>,
    private val currentUIStatus: MutableState<String>,
    private val currentFunc: MutableState<DeviceFuncItemClone>
) : Lambda<Unit>(2), (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -604510353, changed, -1,
                    "com.rallato.app.ui.device.cook.CookerHoodModeActivity.CookerHoodModeContent.<anonymous>.<anonymous>.<anonymous> (CookerHoodModeActivity.kt:1223)"
                )
            }
            val instantce = DeviceViewModel.INSTANTCE
            val device = currentDevice.element
            val reservationTime: String
            // The time source is chosen in this order. A running dishwasher in reservation shows
            // progressState, and any other running device shows remainTimeState. A stopped device
            // in exception while loading shows remainTimeState. A zero counter shows "0".
            // Otherwise the function's predictExecTime is shown as text.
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
            // Remembered values are read slot by slot, so dismiss must stay before confirm.
            // Reordering these reads would hand each callback the other's stored value.
            val dismissChanged = composer.changed(isShowAppoint)
            var onDismiss = composer.rememberedValue()
            if (dismissChanged || onDismiss === Composer.Empty) {
                onDismiss = DismissAppointAction(isShowAppoint)
                composer.updateRememberedValue(onDismiss)
            }
            // The confirm callback is rebuilt if either isShowAppoint or currentUIStatus is a new
            // state object.
            val confirmChanged = composer.changed(isShowAppoint) or composer.changed(currentUIStatus)
            var onConfirm = composer.rememberedValue()
            if (confirmChanged || onConfirm === Composer.Empty) {
                onConfirm = AppointConfirmAction(isShowAppoint, currentUIStatus)
                composer.updateRememberedValue(onConfirm)
            }
            // the nulls take the dialog's default values, selected by the mask 40
            AppointDialogContent(
                instantce, device, reservationTime, null, func, null,
                onDismiss as () -> Unit, onConfirm as () -> Unit, composer, 32840, 40
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
