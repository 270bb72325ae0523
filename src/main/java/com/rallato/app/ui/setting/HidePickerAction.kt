/*
 * Hides the gender picker by setting its shared visibility state to false.
 */
package com.rallato.app.ui.setting

import androidx.compose.runtime.MutableState

// 关闭性别选择器
class HidePickerAction(
    private val isPickerVisibleState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        isPickerVisibleState.value = false
    }
}
