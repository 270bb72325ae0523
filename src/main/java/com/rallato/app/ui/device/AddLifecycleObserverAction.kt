/*
 * Deferred action that, when invoked, registers the given event observer on the owner's lifecycle;
 * nothing is registered at construction time.
 */
package com.rallato.app.ui.device

import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class AddLifecycleObserverAction(
    private val lifecycleOwner: LifecycleOwner,
    private val lifecycleEventObserver: LifecycleEventObserver
) : () -> Unit {
    override fun invoke() {
        lifecycleOwner.lifecycle.addObserver(lifecycleEventObserver)
    }
}
