/*
 * Writes each received mode-switch value straight into the screen's mode switch state.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

class ModeSwitchChangeListener(
    private val modeSwitchValue: MutableState<Int>,
) : (Int) -> Unit {
    override fun invoke(value: Int) {
        WashModeListActivity.setModeSwitchValue(modeSwitchValue, value)
    }
}
