/*
 * Clears the expanded, pre-expanded and confirm-dialog flags and returns the mini bar to 74.dp,
 * undoing ExpandAction.
 */
package com.rallato.app.component

import androidx.compose.ui.unit.dp

/**
 * 收起 Action — 关闭大面板与确认框，恢复小条高度。
 */
class CollapseAction(
    private val expanded: androidx.compose.runtime.MutableState<Boolean>,
    private val preExpanded: androidx.compose.runtime.MutableState<Boolean>,
    private val isShowConfirm: androidx.compose.runtime.MutableState<Boolean>,
    private val miniBarHeight: androidx.compose.runtime.MutableState<androidx.compose.ui.unit.Dp>,
) : () -> Unit
{
    override fun invoke() {
        expanded.value = false
        preExpanded.value = false
        isShowConfirm.value = false
        // 74.dp is the same collapsed height that LockClickAction and MiniBarCollapseAction
        // restore.
        miniBarHeight.value = 74.dp
    }
}
