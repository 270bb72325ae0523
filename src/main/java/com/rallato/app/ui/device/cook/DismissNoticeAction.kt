/*
 * Click callback that passes false to setShowNotice for the held notice state.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState

class DismissNoticeAction(
    private val isShowNotice:MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        CookerHoodModeActivity.setShowNotice((isShowNotice), false);
}

}
