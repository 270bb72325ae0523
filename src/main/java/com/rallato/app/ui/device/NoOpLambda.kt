/*
 * Zero-argument callback whose invocation has no effect.
 */
package com.rallato.app.ui.device

object NoOpLambda : () -> Unit {
    override fun invoke() {}
}
