/*
 * Closes the single-value picker by reporting true through onValueChange, then hiding it through
 * its visibility state.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

class ClosePickerAction(
    private val onValueChange: (Boolean) -> Unit,
    private val isShowSinglePickerState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        onValueChange(true)
        isShowSinglePickerState.value = false
    }
}
