/*
 * Shared callback that does nothing, for slots that need a no-argument action.
 */
package com.rallato.app.ui.device.cook

object NoOpAction : Function0<Unit> {
    override fun invoke() {
    }
}
