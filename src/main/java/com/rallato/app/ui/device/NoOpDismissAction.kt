/*
 * Shared no-argument callback that does nothing when invoked.
 */
package com.rallato.app.ui.device

object NoOpDismissAction : () -> Unit {
    override fun invoke() = Unit
}
