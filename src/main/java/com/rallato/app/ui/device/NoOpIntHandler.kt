/*
 * Index callback that ignores its argument and does nothing.
 */
package com.rallato.app.ui.device

internal object NoOpIntHandler : (Int) -> Unit {
    override fun invoke(index: Int) = Unit
}
