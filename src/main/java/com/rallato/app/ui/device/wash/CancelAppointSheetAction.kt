/*
 * Callback that hides the appointment sheet by clearing its visibility flag.
 */
package com.rallato.app.ui.device.wash

import androidx.compose.runtime.MutableState

class CancelAppointSheetAction(
    private val isShowAppoint: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        isShowAppoint.value = false
    }
}
