package com.rallato.app.ui.device.wash

import androidx.compose.runtime.t1_2

internal class ShowConfirmDialogAction(private val isShowConfirmDialodDelegate: t1_2<Boolean>) : Function0<Unit> {
    override fun invoke() {
        // Sets the confirm dialog flag to true; this action never sets it false.
        WashModeListActivity.setStateBoolTimerDelegate(isShowConfirmDialodDelegate, true)
    }
}
