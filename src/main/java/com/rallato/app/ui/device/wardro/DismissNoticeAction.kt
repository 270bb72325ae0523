/*
 * Callable that clears the shared notice flag, which hides the notice when invoked.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState

private class DismissNoticeAction(
    private val isShowNotice: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        isShowNotice.value = false
    }

}
