/*
 * A shared no-argument callback whose invocation has no effect and returns Unit.
 */
package com.rallato.app.ui.device

object EmptyAction : () -> Unit {
    override fun invoke() = Unit
}
