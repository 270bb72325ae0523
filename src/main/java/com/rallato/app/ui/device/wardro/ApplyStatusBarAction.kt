package com.rallato.app.ui.device.wardro

import androidx.compose.ui.graphics.Color
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import s5.c_2

class ApplyStatusBarAction(
    private val lifecycleOwner: LifecycleOwner,
    private val lifecycleEventObserver: LifecycleEventObserver,
    private val systemUiController: c_2,
    private val useDarkIcons: Boolean
) : () -> Unit {
    override fun invoke() {
        // Adding an observer already present is ignored, and a new observer is first brought up to
        // the lifecycle's current state.
        lifecycleOwner.lifecycle.addObserver(lifecycleEventObserver)
        c_2.c(
            systemUiController,
            Color.Transparent.value.toLong(),
            useDarkIcons,
            false,
            null,
            12,
            null
        )
    }
}
