/*
 * Callback that closes the appointment view by setting its shared visibility state to false.
 */
package com.rallato.app.component.washdetail

import androidx.compose.runtime.MutableState

class HideAppointAction(
    private val isShowAppoint: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        isShowAppoint.value = false
    }
}
