/*
 * Callable that, when invoked, registers the given observer on the owner's lifecycle so it starts
 * receiving events.
 */
package com.rallato.app.ui.device.connect

import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class LifecycleObserverRegistration(
    private val owner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : () -> Unit {
    override fun invoke() {
        owner.lifecycle.addObserver(observer)
    }
}
