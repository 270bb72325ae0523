/*
 * When invoked as a no-argument callback, registers the given observer on the owner's lifecycle
 * and makes the system bars transparent, with dark or light icons chosen by useDarkIcons.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.ui.graphics.Color
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import systemui.SystemUiController

internal class SystemBarsEffect(
    private val lifecycleOwner: LifecycleOwner,
    private val lifecycleEventObserver: LifecycleEventObserver,
    private val systemUiController: SystemUiController,
    private val useDarkIcons: Boolean
) : Function0<Unit> {
    override fun invoke() {
        this.lifecycleOwner.lifecycle.addObserver(this.lifecycleEventObserver)
        this.systemUiController.setSystemBarsColor(Color.Transparent, this.useDarkIcons)
    }
}
