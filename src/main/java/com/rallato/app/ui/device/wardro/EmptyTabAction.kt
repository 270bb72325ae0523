/*
 * A callable object that does nothing when invoked, for tab callbacks.
 */
package com.rallato.app.ui.device.wardro

object EmptyTabAction : () -> Unit {
    override fun invoke() {
    }
}
