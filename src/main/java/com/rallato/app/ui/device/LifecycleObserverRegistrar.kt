/*
 * Adds the given lifecycle observer to the owner's lifecycle each time it is invoked, for use as a
 * plain callback.
 */
package com.rallato.app.ui.device

import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleObserverRegistrar(
    private val lifecycleOwner: LifecycleOwner,
    private val lifecycleEventObserver: LifecycleEventObserver
) : () -> Unit {

    override fun invoke() {
        lifecycleOwner.lifecycle.addObserver(lifecycleEventObserver)
    }
}
