/*
 * Acts as a no-argument function that, when invoked, first adds the observer to the owner's
 * lifecycle and then calls the controller with a transparent color and the dark-icon flag.
 */
package com.rallato.app.ui.device

import androidx.compose.ui.graphics.Color
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * 注册生命周期观察者，并通过系统界面控制器设置透明颜色。
 */
private class SystemBarsEffect(
    val lifecycleOwner: LifecycleOwner,
    val lifecycleEventObserver: LifecycleEventObserver,
    val systemUiController: s5.c_2,
    val useDarkIcons: Boolean
) : Function0<Unit> {
    override fun invoke() {
        lifecycleOwner.lifecycle.addObserver(lifecycleEventObserver)
        systemUiController.c(Color.Transparent, useDarkIcons)
    }
}
