/*
 * Provides a no-op action for callbacks that must do nothing.
 */
package com.rallato.app.ui.device.cook

object EmptyNoArgAction : () -> Unit {
    override fun invoke() {}
}
