/*
 * A click action that sets the given confirm-dialog flag to true through the activity's state
 * helper.
 */
package com.rallato.app.ui.device.wash

import androidx.compose.runtime.MutableState

internal class ShowConfirmDialogAction(private val isShowConfirmDialodDelegate: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        WashModeListActivity.setStateBoolTimerDelegate(isShowConfirmDialodDelegate, true)
    }
}
