/*
 * Hides the confirm dialog when invoked, by writing false into the show-state it shares with the
 * dialog.
 */
package com.rallato.app.ui.device.wash

import androidx.compose.runtime.MutableState

class DismissConfirmDialog(private val isShowConfirmDialogState: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        isShowConfirmDialogState.value = false
    }
}
