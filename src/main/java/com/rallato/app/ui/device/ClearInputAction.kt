/*
 * Empties the activity's shared input text when invoked as a no-argument callback.
 */
package com.rallato.app.ui.device

internal class ClearInputAction(
    private val activity: ScanResultActivity
) : () -> Unit {
    override fun invoke() {
        activity.inputState.value = ""
    }
}
