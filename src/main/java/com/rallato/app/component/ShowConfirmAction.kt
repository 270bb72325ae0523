/*
 * Only raises the shared confirm-dialog flag; CollapseAction is what clears it again.
 */
package com.rallato.app.component

/**
 * 显示确认 Dialog — 弹出确认框。
 */
class ShowConfirmAction(
    private val isShowConfirm: androidx.compose.runtime.MutableState<Boolean>,
) : () -> Unit
{
    override fun invoke() {
        isShowConfirm.value = true
    }
}
