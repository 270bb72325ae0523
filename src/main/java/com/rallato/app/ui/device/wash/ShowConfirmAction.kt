package com.rallato.app.ui.device.wash

import androidx.compose.runtime.t1_2

/**
 * Only raises the confirm-dialog flag; nothing here ever lowers it.
 */
class ShowConfirmAction(
    private val `$isShowConfirmDialogDelegate`: t1_2,
) : Function0<Unit> {
    override fun invoke() {
        WashModeListActivity.setStateBoolTimerDelegate(`$isShowConfirmDialogDelegate`, true)
    }
}
