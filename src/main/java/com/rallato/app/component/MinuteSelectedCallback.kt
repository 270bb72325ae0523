/*
 * Stores the picked minute in selectedMinute, so composables reading that state recompose with it.
 */
package com.rallato.app.component

import androidx.compose.runtime.MutableState

class MinuteSelectedCallback(
    private val selectedMinute: MutableState<Int>
) : (Int) -> Unit {
    override fun invoke(minute: Int) {
        selectedMinute.value = minute
    }
}
