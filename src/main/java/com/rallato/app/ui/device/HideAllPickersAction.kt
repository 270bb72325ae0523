/*
 * Closes every picker sheet at once by clearing the general, dry-time and dry-strength visibility
 * flags, so any composable reading them recomposes.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

internal class HideAllPickersAction(
    private val isShowPicker: MutableState<Boolean>,
    private val isShowDryTimePicker: MutableState<Boolean>,
    private val isShowDryStrengthPicker: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        isShowPicker.value = false
        isShowDryTimePicker.value = false
        isShowDryStrengthPicker.value = false
    }
}
