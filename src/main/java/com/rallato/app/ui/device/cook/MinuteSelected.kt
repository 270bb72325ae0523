/*
 * An (Int) -> Unit callback that hands each picked minute, along with its held state, to
 * CookDetailActivity.setSecondTempValue.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState

class MinuteSelected(private val selectedMinute: MutableState<Int>) : (Int) -> Unit {
    override fun invoke(minute: Int) {
        val selectedMinute = minute
        CookDetailActivity.setSecondTempValue(this.selectedMinute, selectedMinute)
    }
}
