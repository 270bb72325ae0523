/*
 * Returns a function that adds the observer to the owner's lifecycle only when invoked, so
 * building it registers nothing.
 */
package com.rallato.app.ui.device

import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal fun AddLifecycleObserver2(
    lifecycleOwner: LifecycleOwner,
    lifecycleEventObserver: LifecycleEventObserver
): () -> Unit =
    object : () -> Unit {
        override fun invoke() {
            lifecycleOwner.lifecycle.addObserver(lifecycleEventObserver)
        }
    }
