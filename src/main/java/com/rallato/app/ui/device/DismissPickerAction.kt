/*
 * When invoked, it hides the Wi-Fi picker by setting its visibility flag to false through
 * ChooseWIFIActivity.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

internal class DismissPickerAction(
    private val isPickerVisible: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        ChooseWIFIActivity.setPickerVisible(isPickerVisible, false)
    }
}
