package com.rallato.app.ui.device.wash

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.rallato.app.component.AppointDialogContent
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.DeviceStatus
import com.rallato.app.model.DeviceType
import com.rallato.app.viewmodel.DeviceViewModel

/**
 * Content of the appointment sheet: countdown text, current mode and its stats, and close/cancel
 * actions.
 */
class AppointSheetContent(
    private val currentDevice: DeviceAppVO,
    private val isShowAppoint: MutableState<Boolean>,
    private val currentMode: MutableState<DeviceModeClone>,
) : Function2<Composer, Int, Unit> {
    override fun invoke(`$composer`: Composer, `$changeSyn`: Int) {
        // Skip when the composer reports nothing changed for this group.
        if (`$changeSyn` and 0x0b == 2 && `$composer`.skipping) {
            `$composer`.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    76126956,
                    `$changeSyn`,
                    -1,
                    "com.rallato.app.ui.device.wash.WashControlComponent.<anonymous>.<anonymous>.<anonymous> (WashControlComponent.kt:920)",
                )
            }

            val viewModel = DeviceViewModel.INSTANTCE
            // The first match wins. A running dishwasher in reservation shows progress, otherwise
            // remaining time. A device that is not running shows remaining time only in exception
            // while loading. Otherwise it shows the counter as text, e.g. 45 gives "45".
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
            // Mode and stats list are both read from the same currentMode value.
            val modeStatsList = currentMode.value.modeStatsList

            // Reuse the remembered actions unless the state they capture changed.
            val closeChanged = `$composer`.changed(isShowAppoint)
            // Each rememberedValue call reads the next slot, so these two blocks must stay in this
            // order on every composition.
            var onClose = `$composer`.rememberedValue()
            if (closeChanged || onClose === Composer.Empty) {
                onClose = CloseAppointSheetAction(isShowAppoint)
                `$composer`.updateRememberedValue(onClose)
            }
            val cancelChanged = `$composer`.changed(isShowAppoint)
            var onCancel = `$composer`.rememberedValue()
            if (cancelChanged || onCancel === Composer.Empty) {
                onCancel = CancelAppointSheetAction(isShowAppoint)
                `$composer`.updateRememberedValue(onCancel)
            }

            AppointDialogContent(
                viewModel,
                currentDevice,
                countdownTime,
                mode,
                null,
                modeStatsList,
                onClose as Function0<Unit>,
                onCancel as Function0<Unit>,
                `$composer`,
                266312,
                16,
            )
            // This closes the trace opened above, under the same check.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
