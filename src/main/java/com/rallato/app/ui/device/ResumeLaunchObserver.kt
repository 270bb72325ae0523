/*
 * Builds a lifecycle observer that launches a coroutine in the given scope on every resume event
 * and ignores all others.
 */
package com.rallato.app.ui.device

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun ResumeLaunchObserver(
    coroutineScope: CoroutineScope,
): LifecycleEventObserver = object : LifecycleEventObserver {
    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event,
    ) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                // The job belongs to the passed scope, so cancelling that scope cancels it.
                coroutineScope.launch {
                }
            }
            else -> {}
        }
    }
}
