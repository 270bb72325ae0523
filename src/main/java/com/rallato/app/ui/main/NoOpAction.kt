/*
 * Shared callback that does nothing when invoked, for slots needing an action.
 */
package com.rallato.app.ui.main

object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
