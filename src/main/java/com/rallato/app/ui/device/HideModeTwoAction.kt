/*
 * Callback that clears the mode-two visibility flag through the activity's shared setter.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

class HideModeTwoAction(private val isShowModeTwo: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        CookModeListActivity.setShowModeTwo(isShowModeTwo, false)
    }
}
