/*
 * Dismisses the notice by writing false to the shared isShowNotice flag through the activity
 * helper.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState

class NoticeDismissAction(
    private val isShowNotice: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        SingleCloakClothDetailActivity.setFlagState(isShowNotice, false)
    }
}
