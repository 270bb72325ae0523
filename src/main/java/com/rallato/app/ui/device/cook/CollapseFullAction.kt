/*
 * Callback that sets the shared isFull flag to false; repeat calls leave it false.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState

import kotlin.jvm.internal.Lambda

internal class CollapseFullAction(
    private val isFull: MutableState<Boolean>
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        isFull.value = false
    }
}
