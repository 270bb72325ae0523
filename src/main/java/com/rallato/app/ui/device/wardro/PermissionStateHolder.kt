package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * 权限状态的顶层定义
 */
internal object PermissionStateHolder : () -> MutableState<Boolean> {
    /**
     *
     * 使用 mutableStateOf 创建一个响应式状态对象。
     * 这里初始化为 false，表示初始时未授予权限。
     *
     */
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
