/*
 * A no-argument callback that reports the dialog closed by passing false.
 */
package com.rallato.app.component

internal class DismissDialogAction(
    private val onDialogStatus: (Boolean) -> Unit
) : () -> Unit {

    override operator fun invoke() {
        onDialogStatus(false)
    }
}
