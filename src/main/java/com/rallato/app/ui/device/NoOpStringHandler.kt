/*
 * Ignores any string passed to it, acting as a do-nothing (String) -> Unit callback.
 */
package com.rallato.app.ui.device

internal object NoOpStringHandler : (String) -> Unit {
    override fun invoke(token: String) = Unit
}
