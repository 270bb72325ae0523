/*
 * Handles the confirm tap of the appointment panel. It sets the UI status, the hint text,
 * workState and the shared AppHelper.mockStatus to INRESERVATION, hides the appointment panel, and
 * stores the minutes left until the computed end time. It then launches StartCookingCoroutine in
 * the given scope with the device, view model, status holder and picker states, so the actual
 * start runs after invoke has returned.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceStatus
import com.rallato.app.viewmodel.DeviceViewModel
import com.rallato.app.model.DeviceModeClone
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Puts the device into the reservation state and starts the appointment in the background.
 */
class ConfirmAppointAction(
    private val currentDevice: DeviceAppVO,
    private val showAptime: String,
    private val coroutineScope: CoroutineScope,
    private val currentUIStatus: MutableState<Int>,
    private val isShowAppoint: MutableState<Boolean>,
    private val selectedDay: MutableState<String>,
    private val selectedHour: MutableState<Int>,
    private val selectedMinute: MutableState<Int>,
    private val model: DeviceViewModel,
    private val statusEnum: Ref.ObjectRef<MutableState<DeviceStatus>>,
    private val activity: CookDetailActivity,
    private val currentMode: MutableState<DeviceModeClone>,
    private val isExpanded: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        CookDetailActivity.setIntCount(currentUIStatus, DeviceStatus.INRESERVATION.code)
        currentDevice.hintState.value = "预约中"
        CookDetailActivity.setBooleanSync(isShowAppoint, false)
        currentDevice.workState.value = DeviceStatus.INRESERVATION
        AppHelper.mockStatus = DeviceStatus.INRESERVATION
        // Uses the same arguments as the end-time preview in ProgramContentLambda, so the stored
        // countdown matches the time the user saw. showAptime must parse as an Int, or toInt
        // throws here after the status writes above are already done.
        currentDevice.appointFinishTime.value = DeviceAppVO.minutesUntil(
            DeviceAppVO.calculateEndTime(
                true,
                showAptime.toInt(),
                CookDetailActivity.getTempText(selectedDay) == "今天",
                CookDetailActivity.getStepValue(selectedHour),
                CookDetailActivity.getSecondTempValue(selectedMinute)
            )
        )
        // invoke does not wait for this coroutine, which lives as long as coroutineScope does.
        coroutineScope.launch {
            StartCookingCoroutine(
                currentDevice,
                model,
                statusEnum,
                activity,
                selectedHour,
                selectedMinute,
                selectedDay,
                currentMode,
                currentUIStatus,
                isExpanded
            )
        }
    }
}
