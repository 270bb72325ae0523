/*
 * Click callback that sets isShowAppoint to true, so it only ever opens the dialog and never
 * closes it.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

class AppointDialogOpener(private val isShowAppoint: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        setShowAppoint(isShowAppoint, true)
    }
}
