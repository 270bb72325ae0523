/*
 * Starts a coroutine in the supplied scope on ON_RESUME and ignores every other event, so each
 * resume launches a new coroutine.
 */
package com.rallato.app.ui.device.cook

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ResumeLaunchObserver(
    private val coroutineScope: CoroutineScope
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            this.coroutineScope.launch {
            }
        }
    }
}
