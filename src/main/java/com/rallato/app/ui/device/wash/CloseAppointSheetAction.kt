/*
 * Close callback for the appointment sheet; it clears the shared visibility flag.
 */
package com.rallato.app.ui.device.wash

import androidx.compose.runtime.MutableState

class CloseAppointSheetAction(
    private val isShowAppoint: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        isShowAppoint.value = false
    }
}
