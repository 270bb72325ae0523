/*
 * Callable that hides the notice by setting the shared notice flag to false.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState

private class CloseNoticeAction(
    private val isShowNotice: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        isShowNotice.value = false
    }

}
