/*
 * Callback that, when invoked, passes the confirm-start state and false to
 * CookDetailActivity.setBooleanBusy.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState

class ConfirmStartDismiss(
    private val isShowComfirmStart: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        CookDetailActivity.setBooleanBusy(isShowComfirmStart, false)
    }
}
