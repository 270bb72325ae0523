/*
 * Supplies a shared zero-argument callback that does nothing.
 */
package com.rallato.app.ui.device

object NoOp : () -> Unit {
    override fun invoke() {

    }
}
