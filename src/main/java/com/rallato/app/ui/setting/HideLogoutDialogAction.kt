/*
 * Dismisses the logout confirmation dialog by clearing the boolean state that controls its
 * visibility.
 */
package com.rallato.app.ui.setting

import androidx.compose.runtime.MutableState

// 关闭退出登录确认弹窗
class HideLogoutDialogAction(
    private val showLogoutConfirmDialogState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showLogoutConfirmDialogState.value = false
    }
}
