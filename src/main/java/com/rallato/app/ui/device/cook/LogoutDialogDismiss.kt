/*
 * Hides the logout confirmation dialog by clearing its flag, and leaves the activity open.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState

class LogoutDialogDismiss(private val showLogoutConfirmDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showLogoutConfirmDialog.value = false
    }
}
