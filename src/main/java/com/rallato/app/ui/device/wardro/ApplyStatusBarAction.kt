/*
 * Registers the given lifecycle observer, then makes the status bar transparent with dark or light
 * icons chosen by useDarkIcons, each time the action is invoked as a no-argument function.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.ui.graphics.Color
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.google.accompanist.systemuicontroller.SystemUiController

class ApplyStatusBarAction(
    private val lifecycleOwner: LifecycleOwner,
    private val lifecycleEventObserver: LifecycleEventObserver,
    private val systemUiController: SystemUiController,
    private val useDarkIcons: Boolean
) : () -> Unit {
    override fun invoke() {
        lifecycleOwner.lifecycle.addObserver(lifecycleEventObserver)
        systemUiController.setStatusBarColor(
            Color.Transparent,
            useDarkIcons
        )
    }
}
