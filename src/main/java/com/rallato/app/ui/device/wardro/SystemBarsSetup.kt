/*
 * Registers the given lifecycle observer on the owner, then makes the status and navigation bars
 * transparent. Dark icons are used when useDarkIcons is true, so the icons stay visible on a light
 * background.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.ui.graphics.Color
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.accompanist.systemuicontroller.SystemUiController

class SystemBarsSetup(
    private val lifecycleOwner: LifecycleOwner,
    private val lifecycleEventObserver: LifecycleEventObserver,
    private val systemUiController: SystemUiController,
    private val useDarkIcons: Boolean
) : () -> Unit {

    override fun invoke() {
        lifecycleOwner.lifecycle.addObserver(lifecycleEventObserver)
        systemUiController.setSystemBarsColor(
            color = Color.Transparent,
            darkIcons = useDarkIcons
        )
    }
}
