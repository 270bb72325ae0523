/*
 * Callable with the same effect as ClearNoticeAction: it sets the shared isShowNotice state to
 * false through WashModeListActivity.setShowNotice.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

class DismissNoticeAction(
    private val isShowNotice: MutableState<Boolean>
) : () -> Unit {
    override operator fun invoke() {
        WashModeListActivity.setShowNotice(isShowNotice, false)
    }
}
