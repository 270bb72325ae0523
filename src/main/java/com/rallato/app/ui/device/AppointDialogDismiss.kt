/*
 * Hides the appointment dialog on invoke, leaving the selected day and time untouched.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

class AppointDialogDismiss(private val isAppointShow: MutableState<Boolean>) : () -> Unit {

    override fun invoke() {
        ProgramDetailActivity.setIsAppointShow(isAppointShow, false)
    }
}
