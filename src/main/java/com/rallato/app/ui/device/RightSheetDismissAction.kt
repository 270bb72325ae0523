/*
 * Hides the right sheet by calling onValueChange(true) first, then setting rightSheetVisible to
 * false.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

class RightSheetDismissAction(
    private val onValueChange: (Boolean) -> Unit,
    private val rightSheetVisible: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        onValueChange(true)
        rightSheetVisible.value = false
    }
}
