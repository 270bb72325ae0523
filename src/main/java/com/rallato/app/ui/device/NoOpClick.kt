/*
 * A click callback whose invoke does nothing.
 */
package com.rallato.app.ui.device

object NoOpClick : Function0<Unit> {
    override fun invoke() {
    }
}
