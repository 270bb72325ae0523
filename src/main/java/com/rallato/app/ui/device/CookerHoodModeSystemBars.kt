/*
 * On each call, adds the given observer to the owner's lifecycle and then makes the system bars
 * transparent, with dark or light icons chosen by useDarkIcons.
 */
package com.rallato.app.ui.device

import androidx.compose.ui.graphics.Color
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.accompanist.systemuicontroller.SystemUiController

internal class CookerHoodModeSystemBars(
    private val lifecycleOwner: LifecycleOwner,
    private val lifecycleObserver: LifecycleEventObserver,
    private val systemUiController: SystemUiController,
    private val useDarkIcons: Boolean,
) : () -> Unit {
    override fun invoke() {
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
        systemUiController.setSystemBarsColor(Color.Transparent, useDarkIcons)
    }
}
