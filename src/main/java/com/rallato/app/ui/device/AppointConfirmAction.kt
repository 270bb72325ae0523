/*
 * Runs when the user confirms an appointment. It switches the step index, status text and device
 * status to INRESERVATION, hides the appointment panel, and sets the remaining minutes from
 * showAptime and the chosen day, hour and minute. Only after that state is in place does it launch
 * StartCookingCoroutine on the given scope, passing the same selection states.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.CookMenu2_New
import com.rallato.app.model.Device2
import com.rallato.app.model.DeviceStatus
import com.rallato.app.viewmodel.DeviceViewModel
import kotlin.jvm.internal.g0_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AppointConfirmAction(
    private val currentDevice: Device2,
    private val showAptime: String,
    private val coroutineScope: CoroutineScope,
    private val currentUIStatus: MutableState<Int>,
    private val isShowAppoint: MutableState<Boolean>,
    private val selectedDay: MutableState<String>,
    private val selectedHour: MutableState<Int>,
    private val selectedMinute: MutableState<Int>,
    private val model: DeviceViewModel,
    private val statusEnum: g0_2,
    private val activity: CookDetailActivity,
    private val currentMode: MutableState<CookMenu2_New?>,
    private val isExpanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // 切换到 INRESERVATION（预约中）页面
        CookDetailActivity.applyStepIndex(currentUIStatus, DeviceStatus.INRESERVATION.stepIndex())
        currentDevice.statusText().value = "预约中"
        CookDetailActivity.applyAdvancedVisibility(isShowAppoint, false)
        currentDevice.deviceStatus().value = DeviceStatus.INRESERVATION
        AppHelper.setMockStatus(DeviceStatus.INRESERVATION)
        // This is the same call with the same arguments as the end-time preview in AppointContent,
        // so the countdown matches what was shown. showAptime.toInt() throws NumberFormatException
        // for a non-integer string, and by then the status changes above have already been
        // applied.
        val reserveMinutes = Device2.calculateEndTime(
            true, showAptime.toInt(), CookDetailActivity.getTempLabel(selectedDay) == "今天", CookDetailActivity.getTempStep(
                selectedHour
            ), CookDetailActivity.getTimeStep(selectedMinute)
        )
        // 距计算出的时间点还剩的分钟数
        currentDevice.remainingMinutes().value = Device2.minutesUntil(reserveMinutes)
        // The last constructor argument is null.
        coroutineScope.launch(
            block = StartCookingCoroutine(
                currentDevice,
                model,
                statusEnum,
                activity,
                selectedHour,
                selectedMinute,
                selectedDay,
                currentMode,
                currentUIStatus,
                isExpanded,
                null
            )
        )
    }
}
