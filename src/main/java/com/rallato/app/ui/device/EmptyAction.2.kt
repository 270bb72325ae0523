/*
 * A shared callback that does nothing when invoked and returns Unit.
 */
package com.rallato.app.ui.device

object EmptyAction : Function0<Unit> {
    override fun invoke() = Unit
}
