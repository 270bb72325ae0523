/*
 * Click handler that hides the Wi-Fi picker by setting its shared visibility state to false.
 */
package com.rallato.app.ui.device.connect

import androidx.compose.runtime.MutableState

internal class DismissPickerAction(
    private val isPickerVisibleState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        isPickerVisibleState.value = false
    }
}
