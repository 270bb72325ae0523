/*
 * Callable dismiss handler that only hides the appointment dialog by clearing its shared
 * visibility flag.
 */
package com.rallato.app.component.washdetail

import androidx.compose.runtime.MutableState

class DismissAppointDialogAction(private val isShowAppoint: MutableState<Boolean>): Function0<Unit> {
    override fun invoke() {
        isShowAppoint.value = false
    }

}
