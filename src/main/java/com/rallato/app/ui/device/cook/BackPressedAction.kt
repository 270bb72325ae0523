/*
 * Builds the back-press handler: while editing is on, it raises the confirmation dialog flag
 * instead of leaving; otherwise it finishes the activity.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState

fun BackPressedAction(
    showLogoutConfirmDialog: MutableState<Boolean>,
    activity: CookModeListActivity,
    isEditng: MutableState<Boolean>,
): () -> Unit {
    return {
        if (isEditng.value) {
            showLogoutConfirmDialog.value = true
        } else {
            activity.finish()
        }
    }
}
