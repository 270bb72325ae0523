/*
 * Callback that sets isShowConfirmDialog to true, so repeated calls keep the dialog open instead
 * of toggling it.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

class ConfirmDialogOpener(private val isShowConfirmDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        setShowConfirmDialog(isShowConfirmDialog, true)
    }
}
