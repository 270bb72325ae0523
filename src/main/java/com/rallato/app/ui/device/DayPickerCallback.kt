/*
 * Stores the day label chosen in the picker into selectedDay, with no validation.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

class DayPickerCallback(private val selectedDay: MutableState<String>) : (String) -> Unit {

    override fun invoke(day: String) {
        ProgramDetailActivity.setSelectedDay(selectedDay, day)
    }
}
