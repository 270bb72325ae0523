/*
 * Wraps a Compose MutableState<Boolean> as a (Boolean) -> Unit callback; each call overwrites the
 * held value.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState

internal class PermissionStateSetter(
    private val permissionState: MutableState<Boolean>
) : (Boolean) -> Unit {
    // 实现接口要求的 invoke 操作符重载函数
    override fun invoke(granted: Boolean) {
        // 直接通过持有的 permissionState 引用更新状态
        permissionState.value = granted
    }
}
