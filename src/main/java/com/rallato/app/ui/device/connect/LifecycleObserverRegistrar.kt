/*
 * Attaches the given event observer to the owner's lifecycle each time it is invoked; nothing here
 * removes it again.
 */
package com.rallato.app.ui.device.connect

import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class LifecycleObserverRegistrar(
    private val lifecycleOwner: LifecycleOwner,
    private val lifecycleEventObserver: LifecycleEventObserver
) : () -> Unit {
    override fun invoke() {
        lifecycleOwner.lifecycle.addObserver(lifecycleEventObserver)
    }
}
