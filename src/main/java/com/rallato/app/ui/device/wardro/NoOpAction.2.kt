/*
 * A function object that does nothing when invoked, for any () -> Unit slot.
 */
package com.rallato.app.ui.device.wardro

internal object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
