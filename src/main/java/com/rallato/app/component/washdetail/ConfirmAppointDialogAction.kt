/*
 * Callable confirm handler for the appointment dialog: it hides the dialog first, then runs the
 * confirm callback.
 */
package com.rallato.app.component.washdetail

import androidx.compose.runtime.MutableState

class ConfirmAppointDialogAction(private val onConfirmClick:()->Unit, private val isShowAppoint: MutableState<Boolean>): Function0<Unit> {
    override fun invoke() {
        isShowAppoint.value = false
        onConfirmClick()
    }

}
