/*
 * Resets the appointment picker: hides the tips and the appointment dialog, sets the day to 今天 and
 * sets hour and minute to the current local time.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import java.util.Calendar

/** 闭包包装：预约重置。 */
class ResetAppointAction(
    private val isTipsShow: MutableState<Boolean>,
    private val isShowAppoint: MutableState<Boolean>,
    private val selectedDay: MutableState<String>,
    private val selectedHour: MutableState<Int>,
    private val selectedMinute: MutableState<Int>
) : Function0<Unit> {
    override fun invoke() {
        isTipsShow.value = false
        isShowAppoint.value = false
        selectedDay.value = "今天"
        // Hour and minute each read their own Calendar instance in the default time zone.
        selectedHour.value = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        selectedMinute.value = Calendar.getInstance().get(Calendar.MINUTE)
    }
}
