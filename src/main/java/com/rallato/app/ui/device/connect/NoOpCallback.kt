/*
 * A shared no-argument callback that does nothing when invoked.
 */
package com.rallato.app.ui.device.connect

object NoOpCallback : () -> Unit {
    override fun invoke() {
        // Do nothing
    }
}
