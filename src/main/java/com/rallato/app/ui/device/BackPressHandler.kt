/*
 * Back-press action over shared Compose state. While the editing flag is true, it raises the
 * confirm-dialog flag and leaves the activity open; otherwise it finishes the activity.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

/**
 * 若处于编辑模式则显示确认对话框，否则结束 Activity。
 */
class BackPressHandler(
    private val showLogoutConfirmDialog: MutableState<Boolean>,
    private val activity: CookModeListActivity,
    private val isEditingState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (isEditingState.value) {
            showLogoutConfirmDialog.value = true
        } else {
            activity.finish()
        }
    }
}
