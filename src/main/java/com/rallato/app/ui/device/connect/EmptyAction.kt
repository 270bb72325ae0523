/*
 * A shared no-op () -> Unit callback that does nothing when invoked.
 */
package com.rallato.app.ui.device.connect

object EmptyAction : () -> Unit {
    override fun invoke() {}
}
