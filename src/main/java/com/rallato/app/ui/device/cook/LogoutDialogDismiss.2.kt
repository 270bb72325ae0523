/*
 * Dismiss callback that hides the confirm dialog by clearing its shared flag.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.t1_2

class LogoutDialogDismiss(
    private val showLogoutConfirmDialog: t1_2<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        showLogoutConfirmDialog.value = false
    }
}
