/*
 * Stores the chosen day label as it is given.
 */
package com.rallato.app.component

import androidx.compose.runtime.MutableState

class SelectDayAction(private val selectedDay: MutableState<String>) : (String) -> Unit {
    override fun invoke(day: String) {
        selectedDay.value = day
    }
}
