/*
 * Opens the menu by setting its visibility flag to true when invoked.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState

class ShowMenuAction(
    private val isShowMenuState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        isShowMenuState.value = true
    }
}
