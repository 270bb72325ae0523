/*
 * Hides the gender picker by clearing its shared visibility flag when invoked.
 */
package com.rallato.app.ui.setting

import androidx.compose.runtime.MutableState

class CloseGenderPanelClick(
    private val isPickerVisible: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        isPickerVisible.value = false
    }
}
