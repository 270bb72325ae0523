/*
 * Closes the network picker on each call by clearing its visibility flag via ChooseWIFIActivity.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

internal class HidePicker(
    private val isPickerVisible: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        ChooseWIFIActivity.setPickerVisible(isPickerVisible, false)
    }
}
