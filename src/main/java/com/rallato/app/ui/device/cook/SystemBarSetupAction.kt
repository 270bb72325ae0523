/*
 * Registers the given observer on the owner's lifecycle, then passes a transparent color and the
 * dark-icon flag to c on the controller.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.ui.graphics.Color
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import s5.c_2

class SystemBarSetupAction(
    private val lifecycleOwner: LifecycleOwner,
    private val lifecycleEventObserver: LifecycleEventObserver,
    private val systemUiController: c_2,
    private val useDarkIcons: Boolean
) : () -> Unit {
    override fun invoke() {
        lifecycleOwner.lifecycle.addObserver(lifecycleEventObserver)
        systemUiController.c(Color.Transparent, useDarkIcons)
    }
}
