/*
 * A callable that applies system-bar styling when invoked; useDarkIcons picks the icon shade drawn
 * over the transparent bars.
 */
package com.rallato.app.ui.device

import androidx.compose.ui.graphics.Color
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.accompanist.systemuicontroller.SystemUiController

/**
 * 系统栏效果类：注册生命周期观察者并将系统栏设为透明
 */
class SystemBarsEffect(
    private val lifecycleOwner: LifecycleOwner,
    private val lifecycleEventObserver: LifecycleEventObserver,
    private val systemUiController: SystemUiController,
    private val useDarkIcons: Boolean
) : () -> Unit {
    override fun invoke() {
        // Nothing in this class removes the observer afterwards.
        lifecycleOwner.lifecycle.addObserver(lifecycleEventObserver)
        systemUiController.setSystemBarsColor(
            color = Color.Transparent,
            darkIcons = useDarkIcons
        )
    }
}
