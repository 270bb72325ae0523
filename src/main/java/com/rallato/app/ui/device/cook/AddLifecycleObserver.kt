/*
 * Wraps observer registration in a deferred action, so nothing is attached until the returned
 * lambda runs.
 */
package com.rallato.app.ui.device.cook

import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

fun AddLifecycleObserver(lifecycleOwner: LifecycleOwner, lifecycleEventObserver: LifecycleEventObserver): () -> Unit {
    return {
        lifecycleOwner.lifecycle.addObserver(lifecycleEventObserver)
    }
}
