/*
 * Side-effect callback that registers the given lifecycle observer on the owner and makes the
 * system bars transparent, with dark or light icons chosen by useDarkIcons.
 */
package com.rallato.app.ui.device

import androidx.compose.ui.graphics.Color
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.accompanist.systemuicontroller.SystemUiController

internal class SystemUiEffectAction(
    private val lifecycleOwner: LifecycleOwner,
    private val lifecycleEventObserver: LifecycleEventObserver,
    private val systemUiController: SystemUiController,
    private val useDarkIcons: Boolean
) : Function0<Unit> {
    override fun invoke() {
        lifecycleOwner.lifecycle.addObserver(lifecycleEventObserver)
        // setSystemBarsColor applies the color to both the status bar and the navigation bar.
        systemUiController.setSystemBarsColor(Color.Transparent, useDarkIcons)
    }
}
