/*
 * Writes the hour picked in the picker to selectedHour, with no range check.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

class HourPickerCallback(private val selectedHour: MutableState<Int>) : (Int) -> Unit {

    override fun invoke(hour: Int) {
        ProgramDetailActivity.setSelectedHour(selectedHour, hour)
    }
}
