/*
 * Lifecycle observer that hides the soft keyboard on every resume of the owner it is added to; a
 * null controller or any other event does nothing.
 */
package com.rallato.app.ui.device

import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class KeyboardHideOnResume(private val keyboard: SoftwareKeyboardController?) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> keyboard?.hide()
            else -> Unit
        }
    }
}
