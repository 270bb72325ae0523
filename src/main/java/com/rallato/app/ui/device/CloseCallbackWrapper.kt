/*
 * Wraps a close lambda as a Function0 whose invoke calls it.
 */
package com.rallato.app.ui.device

internal class CloseCallbackWrapper(
    private val onClose: () -> Unit,
) : Function0<Unit> {
    override fun invoke() {
        onClose()
    }

}
