/*
 * Turns ON_START and ON_STOP events into a foreground flag and calls onForegroundStateChanged only
 * when that flag flips. Events reach it only between startObserving and stopObserving.
 */
package com.rallato.app.helper

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class AppStateObserver(private val lifecycle: Lifecycle,
                       private val onForegroundStateChanged: (Boolean) -> Unit) : LifecycleEventObserver {
    private var isForeground = false

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> {
                // The guard drops repeated starts so the callback fires once per change; adding
                // the observer to an already started lifecycle delivers ON_START here at once.
                if (!isForeground) {
                    isForeground = true
                    onForegroundStateChanged(true)
                }
            }

            Lifecycle.Event.ON_STOP -> {
                if (isForeground) {
                    isForeground = false
                    onForegroundStateChanged(false)
                }
            }

            else -> {}
        }
    }

    fun startObserving() {
        lifecycle.addObserver(this)
    }

    fun stopObserving() {
        lifecycle.removeObserver(this)
    }
}
