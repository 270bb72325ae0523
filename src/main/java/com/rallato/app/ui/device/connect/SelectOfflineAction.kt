/*
 * Marks offline binding: isOnline becomes false and submitChannel 2, so SubmitAction passes
 * orderNoState as its fourth submitWarranty argument.
 */
package com.rallato.app.ui.device.connect

import androidx.compose.runtime.MutableState

/**
 * 选择线下绑定之后的Action
 */
class SelectOfflineAction(
    private val isOnline: MutableState<Boolean>,
    private val submitChannel: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        isOnline.value = false
        submitChannel.value = 2
    }
}
