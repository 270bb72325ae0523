/*
 * Stores the picked hour in selectedHour, so composables reading that state recompose with it.
 */
package com.rallato.app.component

import androidx.compose.runtime.MutableState

class HourSelectedCallback(
    private val selectedHour: MutableState<Int>
) : (Int) -> Unit {
    override fun invoke(hour: Int) {
        selectedHour.value = hour
    }
}
