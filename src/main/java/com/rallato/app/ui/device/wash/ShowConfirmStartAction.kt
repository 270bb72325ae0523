/*
 * Sets the start-confirmation flag to true so the modal shows; this class never clears it.
 */
package com.rallato.app.ui.device.wash

import androidx.compose.runtime.MutableState

/**
 * 显示确认开始 modal。
 */
class ShowConfirmStartAction(
    private val isShowComfirmStart: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        isShowComfirmStart.value = true
    }
}
