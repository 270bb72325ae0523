/*
 * Registers the lifecycle observer and makes the system bars transparent, using dark icons when
 * useDarkIcons is true.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.ui.graphics.Color
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.accompanist.systemuicontroller.SystemUiController

class StatusBarEffect(
    private val lifecycleOwner: LifecycleOwner,
    private val lifecycleEventObserver: LifecycleEventObserver,
    private val systemUiController: SystemUiController,
    private val useDarkIcons: Boolean,
) : Function0<Unit> {
  override operator fun invoke() {
    // Each call adds the observer again, and nothing here removes it.
    lifecycleOwner.lifecycle.addObserver(lifecycleEventObserver)
    systemUiController.setSystemBarsColor(color = Color.Transparent, darkIcons = useDarkIcons)
  }
}
