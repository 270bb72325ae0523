/*
 * A shared no-op callback for places that require a () -> Unit action.
 */
package com.rallato.app.ui.device.wardro

object EmptyAction : () -> Unit {
    override fun invoke() {}
}
