/*
 * Closes the appoint dialog by passing false to the supplied status callback.
 */
package com.rallato.app.component

class CloseAppointDialogAltAction(
    private val onAppointDialogStatus: (Boolean) -> Unit
) : () -> Unit {
    override fun invoke() {
        onAppointDialogStatus(false)
    }
}
