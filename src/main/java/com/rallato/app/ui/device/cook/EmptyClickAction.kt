/*
 * Provides a no-op click callback for places that need one.
 */
package com.rallato.app.ui.device.cook

object EmptyClickAction : () -> Unit {
    override fun invoke() {}
}
