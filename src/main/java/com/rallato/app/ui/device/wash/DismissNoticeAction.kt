/*
 * Callback that hides the notice by setting isShowNotice to false through the activity's confirm
 * setter, the same write that ClearNoticeAction makes.
 */
package com.rallato.app.ui.device.wash

import androidx.compose.runtime.MutableState

class DismissNoticeAction(
    private val isShowNotice: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        WashModeListActivity.setStateBoolConfirmDelegate(isShowNotice, false)
    }
}
