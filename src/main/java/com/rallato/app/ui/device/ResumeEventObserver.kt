/*
 * A singleton lifecycle observer that gets each event of any owner it is registered with and
 * compares that event against ON_RESUME.
 */
package com.rallato.app.ui.device

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

object ResumeEventObserver : LifecycleEventObserver {
    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event,
    ) {
        if (event != Lifecycle.Event.ON_RESUME) {
        }
    }
}
