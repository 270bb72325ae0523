/*
 * A shared callback that takes an index and ignores it.
 */
package com.rallato.app.ui.device

object NoOpIntAction : Function1<Int, Unit> {
    override fun invoke(index: Int) = Unit
}
