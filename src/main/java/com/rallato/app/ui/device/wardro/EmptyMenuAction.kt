/*
 * A callable object that does nothing when invoked, for menu callbacks.
 */
package com.rallato.app.ui.device.wardro

object EmptyMenuAction : () -> Unit {
    override fun invoke() {
    }
}
