/*
 * Callback that passes the confirm-start state and false to CookDetailActivity.setBooleanBusy,
 * with the same body as ConfirmStartDismiss.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState

class ConfirmStartDismissAction(
    private val isShowComfirmStart: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        CookDetailActivity.setBooleanBusy(isShowComfirmStart, false)
    }
}
