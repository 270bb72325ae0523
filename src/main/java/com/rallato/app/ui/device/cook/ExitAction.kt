/*
 * Finishes the activity, then clears the logout confirmation flag so the dialog is hidden.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState

class ExitAction(
    private val activity: CookModeListActivity,
    private val showLogoutConfirmDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        activity.finish()
        showLogoutConfirmDialog.value = false
    }
}
