/*
 * Wraps a lifecycle owner and an event observer so that a no-argument call registers that observer
 * on the owner's lifecycle.
 */
package com.rallato.app.ui.device

import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * 添加生命周期观察者的函数对象。
 */
class AddLifecycleObserver(private val lifecycleOwner: LifecycleOwner, private val lifecycleEventObserver: LifecycleEventObserver) : () -> Unit {
    override fun invoke() {
        lifecycleOwner.lifecycle.addObserver(lifecycleEventObserver)
    }
}
