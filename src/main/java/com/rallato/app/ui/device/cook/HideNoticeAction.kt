/*
 * Callback that passes false to CookerHoodModeActivity.setShowNotice for its held notice state.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState

class HideNoticeAction(
    private val isShowNotice : MutableState<Boolean>
): Function0<Unit> {

    override fun invoke() {
        CookerHoodModeActivity.setShowNotice((isShowNotice), false)
    }
}
