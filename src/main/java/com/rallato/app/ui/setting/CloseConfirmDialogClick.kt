/*
 * Hides the confirm dialog by setting its shared Compose flag to false when invoked.
 */
package com.rallato.app.ui.setting

import androidx.compose.runtime.MutableState

class CloseConfirmDialogClick(
    private val showConfirmDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showConfirmDialog.value = false
    }
}
