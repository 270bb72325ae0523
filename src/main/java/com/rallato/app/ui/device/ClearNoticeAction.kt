/*
 * Callable that hides the notice by passing false to WashModeListActivity.setShowNotice for the
 * shared isShowNotice state.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

class ClearNoticeAction(
    private val isShowNotice: MutableState<Boolean>
) : () -> Unit {
    override operator fun invoke() {
        WashModeListActivity.setShowNotice(isShowNotice, false)
    }
}
