/*
 * A (String) -> Unit callback that hands each chosen day, along with its held state, to
 * CookDetailActivity.setTempText.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState

class DaySelected(private val selectedDay: MutableState<String>) : (String) -> Unit {
    override fun invoke(day: String) {
        val selectedDay = day
        CookDetailActivity.setTempText(this.selectedDay, selectedDay)
    }
}
