package com.rallato.app.ui.device.cook

/**
 * Shared do-nothing callback for places that require a () -> Unit.
 */
object NoOpAction : () -> Unit {
    override fun invoke(
    ) {
        //nothing to do
    }
}
