/*
 * Resets the appointment dialog state: it hides the dialog, sets the day back to a fixed literal
 * label, and takes hour and minute from the current time.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import java.util.Calendar

class AppointDefaultsReset(
    private val isAppointShow: MutableState<Boolean>,
    private val selectedDay: MutableState<String>,
    private val selectedHour: MutableState<Int>,
    private val selectedMinute: MutableState<Int>,
) : () -> Unit {

    override fun invoke() {
        ProgramDetailActivity.setIsAppointShow(isAppointShow, false)
        ProgramDetailActivity.setSelectedDay(selectedDay, "今天")
        // The hour and minute each read their own Calendar instance, so they come from two
        // separate clock reads.
        ProgramDetailActivity.setSelectedHour(selectedHour, Calendar.getInstance()[11])
        ProgramDetailActivity.setSelectedMinute(selectedMinute, Calendar.getInstance()[12])
    }
}
