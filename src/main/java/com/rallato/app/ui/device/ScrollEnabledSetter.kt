/*
 * A callable that stores the given flag in the shared bottom-sheet scroll state.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

/**
 * 设置滚动启用/禁用的函数类型。
 */
class ScrollEnabledSetter(private val bottomSheetScrollEnabled: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        bottomSheetScrollEnabled.value = enabled
    }
}
