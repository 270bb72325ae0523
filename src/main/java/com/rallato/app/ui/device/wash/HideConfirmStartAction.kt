/*
 * Hides the start-confirmation dialog by setting its shared flag to false.
 */
package com.rallato.app.ui.device.wash

import androidx.compose.runtime.MutableState

class HideConfirmStartAction(
    private val isShowConfirmStart: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        isShowConfirmStart.value = false
    }
}
