/*
 * Click callback that does nothing, for slots needing a handler.
 */
package com.rallato.app.ui.device

internal object EmptyClickAction : () -> Unit {
    override fun invoke() = Unit
}
