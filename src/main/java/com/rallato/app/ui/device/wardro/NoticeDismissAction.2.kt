/*
 * Holds a closure that hides a notice by setting the shared show-notice state to false.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState

/**
 * 关闭提示: 将提示显示状态置为 false.
 */
internal class NoticeDismissAction(
    private val isShowNoticeState: MutableState<Boolean>,

    ) : () -> Unit {
    override  fun invoke() {
        isShowNoticeState.value = false
    }
}
