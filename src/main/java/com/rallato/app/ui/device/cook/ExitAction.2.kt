/*
 * Dialog action that finishes the activity, then clears the shared confirm flag so the dialog is
 * no longer composed.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.t1_2

class ExitAction(
    private val activity: CookModeListActivity,
    private val showLogoutConfirmDialog: t1_2<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        activity.finish()
        showLogoutConfirmDialog.value = false
    }
}
