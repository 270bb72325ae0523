/*
 * Callback that sets the given picker visibility state to false, the same effect as the
 * close-button action.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

internal class HidePickerAction(
    private val isPickerVisible: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        ScanResultActivity.setPickerVisible(isPickerVisible, false)
    }
}
