/*
 * Hides the notice by setting its shared flag to false; nothing else changes.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState

class HideNoticeAction(
    private val isShowNotice: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        SingleCloakClothDetailActivity.setFlagState(isShowNotice, false)
    }
}
