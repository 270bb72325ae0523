/*
 * Only hides the notice by setting isShowNotice to false, with no other effect.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

class NoticeDismissAction(
    private val isShowNotice: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        isShowNotice.value = false
    }
}
