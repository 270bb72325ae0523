/*
 * Reports a change of true through onValueChange, then hides the right sheet by setting its
 * visibility state to false.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

class DismissSheetAction(
    private val onValueChange: (Boolean) -> Unit,
    private val rightSheetVisible: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        onValueChange(true)
        rightSheetVisible.value = false
    }
}
