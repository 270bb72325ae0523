/*
 * Registers the observer on the owner's lifecycle when invoked. Lifecycle ignores an observer that
 * is already registered, so repeated calls add it only once.
 */
package com.rallato.app.ui.device.connect

import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class LifecycleObserverRegistration(
    private val lifecycleOwner: LifecycleOwner,
    private val lifecycleEventObserver: LifecycleEventObserver,
) : () -> Unit {
    override fun invoke() {
        lifecycleOwner.lifecycle.addObserver(lifecycleEventObserver)
    }
}
