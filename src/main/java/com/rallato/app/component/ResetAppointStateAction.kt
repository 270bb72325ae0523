/*
 * Closes the appointment picker and resets its selection to the same-day label and the current
 * local time.
 */
package com.rallato.app.component

import androidx.compose.runtime.MutableState
import java.util.Calendar

class ResetAppointStateAction(
    private val isShowAppoint: MutableState<Boolean>,
    private val selectedDay: MutableState<String>,
    private val selectedHour: MutableState<Int>,
    private val selectedMinute: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        isShowAppoint.value = false
        selectedDay.value = "今天"
        // HOUR_OF_DAY runs 0–23 and MINUTE runs 0–59.
        selectedHour.value = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        selectedMinute.value = Calendar.getInstance().get(Calendar.MINUTE)
    }
}
