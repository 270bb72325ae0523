/*
 * Callback that hides the appointment view first and then runs the confirm handler, so the handler
 * runs with the view already hidden.
 */
package com.rallato.app.component.washdetail

import androidx.compose.runtime.MutableState

class HideAppointAndConfirmAction(
    private val onConfirmClick: () -> Unit,
    private val isShowAppoint: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        isShowAppoint.value = false
        onConfirmClick.invoke()
    }
}
