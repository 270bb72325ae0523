/*
 * Copies each boolean it receives straight into the permission state so the UI shows the latest
 * grant result.
 */
package com.rallato.app.ui.setting

import androidx.compose.runtime.MutableState

// 权限回调：同步最新授权状态到界面状态
private class PermissionStateSetter(
    private val permissionState: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        permissionState.value = value
    }
}
