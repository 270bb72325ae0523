package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceStatus
import com.rallato.app.viewmodel.DeviceViewModel
import kotlin.jvm.internal.g0_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Puts the device into the reservation state and starts the appointment in the background.
 */
class ConfirmAppointAction(
    private val currentDevice: DeviceAppVO,
    private val showAptime: String,
    private val coroutineScope: CoroutineScope,
    private val currentUIStatus: MutableState<Any>,
    private val isShowAppoint: MutableState<Any>,
    private val selectedDay: MutableState<Any>,
    private val selectedHour: MutableState<Any>,
    private val selectedMinute: MutableState<Any>,
    private val model: DeviceViewModel,
    private val statusEnum: g0_2,
    private val activity: CookDetailActivity,
    private val currentMode: MutableState<Any>,
    private val isExpanded: MutableState<Any>
) : kotlin.jvm.functions.Function0<Unit> {

    override fun invoke() {
        // All UI state switches to the reservation status before the coroutine is launched, so the
        // screen changes at once instead of waiting for StartCookingCoroutine.
        CookDetailActivity.setIntCount(currentUIStatus, DeviceStatus.INRESERVATION.code)
        currentDevice.hint.value = "预约中"
        CookDetailActivity.setBooleanSync(isShowAppoint, false)
        currentDevice.workState.value = DeviceStatus.INRESERVATION
        AppHelper.setMockStatus(DeviceStatus.INRESERVATION)
        // Uses the same arguments as the end time shown in the panel, so the stored remaining
        // minutes match what the user confirmed. showAptime.toInt() throws NumberFormatException
        // on non-numeric text.
        currentDevice.queryState.value = DeviceAppVO.minutesUntil(
            DeviceAppVO.calculateEndTime(
                true,
                showAptime.toInt(),
                CookDetailActivity.getTempText(selectedDay) == "今天",
                CookDetailActivity.getStepValue(selectedHour),
                CookDetailActivity.getSecondTempValue(selectedMinute)
            )
        )
        // Launched last, after every state above has been set.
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
                isExpanded
            )
        )
    }
}
