/*
 * Wraps adding one observer to one lifecycle as a no-argument action, so registration runs only
 * when the action is invoked.
 */
package com.rallato.app.ui.device.cook

import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class AddLifecycleObserverAction(
    private val lifecycleOwner: LifecycleOwner,
    private val lifecycleEventObserver: LifecycleEventObserver
) : () -> Unit {
    override fun invoke() {
        this.lifecycleOwner.lifecycle.addObserver(this.lifecycleEventObserver)
    }
}
