package com.rallato.app.ui.device.wash

/**
 * Shared empty callback. Invoking it never has any effect.
 */
object NoOpAction: () -> Unit {

    override fun invoke() {
    }

}
