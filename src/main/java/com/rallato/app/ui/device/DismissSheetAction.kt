/*
 * Click handler that hides the soft keyboard if one is present, resets the chosen mode index to 0,
 * reports false through onValueChange, then shows the right sheet.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController

class DismissSheetAction(
    private val keyboard: SoftwareKeyboardController?,
    private val onValueChange: (Boolean) -> Unit,
    private val rightSheetVisible: MutableState<Boolean>,
    private val chooseModeIndex: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        keyboard?.hide()
        CookModeListActivity.setChooseModeIndex(chooseModeIndex, 0)
        onValueChange(false)
        rightSheetVisible.value = true
    }
}
