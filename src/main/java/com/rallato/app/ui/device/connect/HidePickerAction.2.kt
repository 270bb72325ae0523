/*
 * Hides the picker by setting its shared visibility state to false.
 */
package com.rallato.app.ui.device.connect

import androidx.compose.runtime.MutableState

class HidePickerAction(private val isPickerVisible: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        isPickerVisible.value = false
    }
}
