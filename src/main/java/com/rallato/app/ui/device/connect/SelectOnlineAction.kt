/*
 * Marks online binding: isOnline becomes true and submitChannel 1, so SubmitAction passes
 * orderNoState as its last submitWarranty argument.
 */
package com.rallato.app.ui.device.connect

import androidx.compose.runtime.MutableState

/**
 * 选择线上绑定之后的Action
 */
class SelectOnlineAction(
    private val isOnline: MutableState<Boolean>,
    private val submitChannel: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        isOnline.value = true
        submitChannel.value = 1
    }
}
