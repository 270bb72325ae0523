/*
 * Invoking it adds the stored observer to the owner's lifecycle, so the observer starts receiving
 * that owner's lifecycle events.
 */
package com.rallato.app.ui.setting

import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

// Lifecycle 监听注册器
class LifecycleObserverRegistrar(
    private val lifecycleOwner: LifecycleOwner,
    private val lifecycleEventObserver: LifecycleEventObserver,
) : () -> Unit {
    override fun invoke() {
        lifecycleOwner.lifecycle.addObserver(lifecycleEventObserver)
    }
}
