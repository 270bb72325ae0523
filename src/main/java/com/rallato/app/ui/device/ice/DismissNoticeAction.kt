/*
 * A callback that only hides the notice, setting isShowNotice false and recording nothing.
 */
package com.rallato.app.ui.device.ice

import androidx.compose.runtime.MutableState

class DismissNoticeAction(
    private val isShowNotice: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        isShowNotice.value = false
    }
}
