/*
 * A shared callback object that does nothing when it is invoked.
 */
package com.rallato.app.ui.device.wardro

internal object EmptyAction : () -> Unit {
    override fun invoke() {
        // No-op
    }
}
