/*
 * Callback that clears the mode-two visibility flag through the activity's static setter for that
 * holder.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState

class HideModeTwoAction(
    private val isShowModeTwoDelegate: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        CookModeListActivity.setShowModeTwo(isShowModeTwoDelegate, false)
    }
}
