/*
 * A plain callback that hides the appointment dialog by clearing its shared visibility flag.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState

internal class HideAppointAction(
    private val isShowAppointDelegate: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        writeIsShowAppoint(isShowAppointDelegate, false)
    }
}
