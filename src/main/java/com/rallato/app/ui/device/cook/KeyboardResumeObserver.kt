/*
 * Lifecycle observer that hides the software keyboard each time its owner resumes. It ignores all
 * other events, and a null controller makes it do nothing.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class KeyboardResumeObserver(
    private val keyboard: SoftwareKeyboardController?
) : LifecycleEventObserver {
    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event
    ) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> keyboard?.hide()
            else -> {
            }
        }
    }
}
