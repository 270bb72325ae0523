/*
 * Hides the appointment sheet by setting its shared flag to false.
 */
package com.rallato.app.ui.device.wash

import androidx.compose.runtime.MutableState

class HideAppointAction(
    private val isShowAppoint: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        isShowAppoint.value = false
    }
}
