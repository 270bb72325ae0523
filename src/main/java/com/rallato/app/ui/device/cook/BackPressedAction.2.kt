/*
 * Click action for the header back button: while editing is on, it opens the confirm dialog
 * through the shared flag; otherwise it finishes the activity at once.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.t1_2

class BackPressedAction(
    private val showLogoutConfirmDialog: t1_2<Boolean>,
    private val activity: CookModeListActivity,
    private val isEditingDelegate: t1_2<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        val isEditing = isEditingDelegate.value
        if (isEditing) {
            showLogoutConfirmDialog.value = true
        } else {
            activity.finish()
        }
    }
}
