/*
 * Shared callback that does nothing, for any slot needing a () -> Unit.
 */
package com.rallato.app.component

object NoOpAction : () -> Unit {
    override fun invoke() {
        // Do nothing
    }
}
