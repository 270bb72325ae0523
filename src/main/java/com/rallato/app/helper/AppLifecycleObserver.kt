/*
 * Cancels the given coroutine scope when the observed lifecycle stops; a cancelled scope can't be
 * reused after a later start.
 */
package com.rallato.app.helper

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

class AppLifecycleObserver(private val coroutineScope: CoroutineScope) : DefaultLifecycleObserver {
    override fun onStop(owner: LifecycleOwner) {
        coroutineScope.cancel()
    }
}
