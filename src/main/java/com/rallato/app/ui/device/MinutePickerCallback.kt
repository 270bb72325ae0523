/*
 * Writes the minute picked in the picker to selectedMinute, with no range check.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

class MinutePickerCallback(private val selectedMinute: MutableState<Int>) : (Int) -> Unit {

    override fun invoke(minute: Int) {
        ProgramDetailActivity.setSelectedMinute(selectedMinute, minute)
    }
}
