/*
 * Hides the Wi-Fi picker by writing false to the shared visibility state, the same body as
 * DismissPickerAction.
 */
package com.rallato.app.ui.device.connect

import androidx.compose.runtime.MutableState

internal class HidePickerAction(
    private val isPickerVisibleState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        isPickerVisibleState.value = false
    }
}
