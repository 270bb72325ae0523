/*
 * Callback that stores a picked day label into the shared selected-day state through
 * ProgramActivity.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

class DayChangeListener(private val selectedDay: MutableState<String>) : (String) -> Unit {
    override fun invoke(day: String) {
        ProgramActivity.setSelectedDay(selectedDay, day)
    }
}
