/*
 * Adds the given observer to the owner's lifecycle when invoked, for use where a no-argument
 * callback is expected.
 */
package com.rallato.app.ui.device

import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class AddLifecycleObserver(
    private val owner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : () -> Unit {
    override fun invoke() {
        owner.lifecycle.addObserver(observer)
    }
}
