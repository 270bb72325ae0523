/*
 * Shows the logout confirm dialog by setting its shared flag to true on click.
 */
package com.rallato.app.ui.setting

import androidx.compose.runtime.MutableState

class ShowLogoutDialogClick(
    private val showLogoutConfirmDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showLogoutConfirmDialog.value = true
    }
}
