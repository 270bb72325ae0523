/*
 * Lifecycle observer that, on each ON_RESUME event, launches resumeSpeedCoolCheck in the given
 * coroutine scope so the speed-cool flag is re-derived from the activity's fridge state when the
 * screen returns; every other event is ignored.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ResumeObserver(
    private val coroutineScope: CoroutineScope,
    private val activity: FridgeDetailActivity,
    private val isSpeedCool: MutableState<Boolean>,
) : LifecycleEventObserver {
    override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                // The check runs as a coroutine in the supplied scope rather than inside the
                // lifecycle callback.
                coroutineScope.launch {
                    resumeSpeedCoolCheck(activity, isSpeedCool)
                }
            }

            else -> {}
        }
    }
}
