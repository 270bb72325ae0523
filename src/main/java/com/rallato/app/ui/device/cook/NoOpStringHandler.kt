/*
 * String callback that ignores its argument and does nothing.
 */
package com.rallato.app.ui.device.cook

object NoOpStringHandler : (String) -> Unit {
    override fun invoke(p1: String) {
    }
}
