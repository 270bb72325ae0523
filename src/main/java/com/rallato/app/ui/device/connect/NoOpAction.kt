/*
 * Singleton function object that does nothing, for any place that needs a () -> Unit handler.
 */
package com.rallato.app.ui.device.connect

internal object NoOpAction : () -> Unit {
    override fun invoke() {
        return
    }
}
