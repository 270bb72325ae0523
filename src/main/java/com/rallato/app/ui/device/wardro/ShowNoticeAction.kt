/*
 * A callback that sets the shared isShowNotice flag to true and never clears it.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState

internal class ShowNoticeAction(private val isShowNotice: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        isShowNotice.value = true
    }
}
