/*
 * Action that sets the `$isShowConfirmDialogDelegate` state to true each time it runs.
 */
package com.rallato.app.ui.device.wash

import androidx.compose.runtime.MutableState

class ShowConfirmAction(
    private val `$isShowConfirmDialogDelegate`: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        WashModeListActivity.setStateBoolTimerDelegate(`$isShowConfirmDialogDelegate`, true)
    }
}
