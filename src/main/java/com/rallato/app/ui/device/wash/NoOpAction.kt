/*
 * A shared callback that does nothing when invoked, for places that need a handler.
 */
package com.rallato.app.ui.device.wash

object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
