/*
 * Callback that shows the start-confirmation prompt by setting its shared flag to true.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

internal class ConfirmStartAction(
    private val isShowConfirmStart: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        isShowConfirmStart.value = true
    }
}
