/*
 * Hides only the appointment dialog and resets its picker to "今天" with the current hour and
 * minute. Unlike DismissAppointDialog, it leaves the tips state untouched.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

import java.util.Calendar

class ResetAppointState(
    private val isAppointShow: MutableState<Boolean>,
    private val selectedDay: MutableState<String>,
    private val selectedHour: MutableState<Int>,
    private val selectedMinute: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        ProgramActivity.setIsAppointShow(isAppointShow, false)
        ProgramActivity.setSelectedDay(selectedDay, "今天")
        ProgramActivity.setSelectedHour(selectedHour, Calendar.getInstance().get(Calendar.HOUR_OF_DAY))
        ProgramActivity.setSelectedMinute(selectedMinute, Calendar.getInstance().get(Calendar.MINUTE))
    }
}
