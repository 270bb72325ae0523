/*
 * Opens the right sheet. It hides the keyboard if a controller exists, resets the chosen mode
 * index to 0 and calls onValueChange with false. Only then does it set the sheet visible.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController

class OpenRightSheetAction(
    private val keyboard: SoftwareKeyboardController?,
    private val onValueChange: Function1<Boolean, Unit>,
    private val rightSheetVisible: MutableState<Boolean>,
    private val chooseModeIndexDelegate: MutableState<Int>
) : Function0<Unit> {
    override fun invoke() {
        keyboard?.hide()
        CookModeListActivity.setChooseModeIndex(chooseModeIndexDelegate, 0)
        onValueChange.invoke(false)
        rightSheetVisible.value = true
    }
}
