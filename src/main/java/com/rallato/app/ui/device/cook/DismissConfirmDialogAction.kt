/*
 * Closes the confirm dialog by passing false to the activity's shown-state setter for the given
 * state.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState

class DismissConfirmDialogAction(
    private val isShowConfirmDialog: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        CookerHoodModeActivity.setShowConfirmDialog(isShowConfirmDialog, false)
    }
}
