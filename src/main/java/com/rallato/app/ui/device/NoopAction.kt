/*
 * Callback that does nothing, for places needing a () -> Unit.
 */
package com.rallato.app.ui.device

internal object NoopAction : () -> Unit {
    override fun invoke() {
    }
}
