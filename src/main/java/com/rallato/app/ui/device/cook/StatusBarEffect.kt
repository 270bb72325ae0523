/*
 * Registers the lifecycle observer on its owner and makes the status bar transparent, with dark
 * icons when useDarkIcons is true.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.ui.graphics.Color
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.accompanist.systemuicontroller.SystemUiController

/**
 * 注册生命周期观察者，并将系统栏设为透明
 */
internal class StatusBarEffect(
    private val lifecycleOwner: LifecycleOwner,
    private val lifecycleEventObserver: LifecycleEventObserver,
    private val systemUiController: SystemUiController,
    private val useDarkIcons: Boolean
) : () -> Unit {

    override fun invoke() {
        // This class never removes the observer. Adding one that a LifecycleRegistry already holds
        // has no further effect.
        lifecycleOwner.lifecycle.addObserver(lifecycleEventObserver)
        systemUiController.setStatusBarColor(
            Color.Transparent,
            useDarkIcons
        )
    }
}
