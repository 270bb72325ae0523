/*
 * Shared zero-argument function object; invoking it has no effect.
 */
package com.rallato.app.ui.device.cook

object NoOpAction : Function0<Unit> {
    override fun invoke() {

    }
}
