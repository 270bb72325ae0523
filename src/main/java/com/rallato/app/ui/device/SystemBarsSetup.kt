/*
 * Zero-argument function that registers an observer on the owner's lifecycle, then calls the
 * controller's c with a transparent color and the dark-icon flag.
 */
package com.rallato.app.ui.device

import androidx.compose.ui.graphics.Color
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import s5.c_2

class SystemBarsSetup(
    private val lifecycleOwner: LifecycleOwner,
    private val lifecycleEventObserver: LifecycleEventObserver,
    private val systemUiController: c_2,
    private val useDarkIcons: Boolean
) : () -> Unit{
    override fun invoke() {
        // Each invoke adds the observer again, and nothing here removes it.
        lifecycleOwner.lifecycle.addObserver(lifecycleEventObserver)
        systemUiController.c(Color.Transparent, useDarkIcons)
    }
}
