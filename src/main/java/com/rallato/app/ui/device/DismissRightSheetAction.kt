/*
 * Hides the soft keyboard, sets the chosen mode index to 1, reports false through onValueChange
 * and then makes the right-hand mode sheet visible.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController

/**
 * 收起键盘，选中第一阶段并显示右侧模式配置面板
 */
internal class DismissRightSheetAction(
    private val keyboard: SoftwareKeyboardController?,
    private val onValueChange: (Boolean) -> Unit,
    private val rightSheetVisible: MutableState<Boolean>,
    private val chooseModeIndex: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        // The controller can be null, and the safe call then just skips hiding.
        keyboard?.hide()
        CookModeListActivity.setChooseModeIndex(chooseModeIndex, 1)
        onValueChange(false)
        rightSheetVisible.value = true
    }
}
