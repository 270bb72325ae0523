/*
 * Closes both the tips and the appointment dialogs and resets the picker to the "今天" day label
 * with the current hour and minute, writing every value through ProgramActivity setters on the
 * shared states.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

import java.util.Calendar

class DismissAppointDialog(
    private val isTipsShow: MutableState<Boolean>,
    private val isAppointShow: MutableState<Boolean>,
    private val selectedDay: MutableState<String>,
    private val selectedHour: MutableState<Int>,
    private val selectedMinute: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        ProgramActivity.setIsTipsShow(isTipsShow, false)
        ProgramActivity.setIsAppointShow(isAppointShow, false)
        ProgramActivity.setSelectedDay(selectedDay, "今天")
        // Hour and minute each come from a separate Calendar instance in the device's default time
        // zone.
        ProgramActivity.setSelectedHour(selectedHour, Calendar.getInstance().get(Calendar.HOUR_OF_DAY))
        ProgramActivity.setSelectedMinute(selectedMinute, Calendar.getInstance().get(Calendar.MINUTE))
    }
}
