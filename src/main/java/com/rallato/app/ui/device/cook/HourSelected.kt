/*
 * An (Int) -> Unit callback that hands each picked hour, along with its held state, to
 * CookDetailActivity.setStepValue.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState

class HourSelected(private val selectedHour: MutableState<Int>) : (Int) -> Unit {
    override fun invoke(hour: Int) {
        val selectedHour = hour
        CookDetailActivity.setStepValue(this.selectedHour, selectedHour)
    }
}
