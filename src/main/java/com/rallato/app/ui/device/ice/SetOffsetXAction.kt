/*
 * Animation frame callback that writes each animated value into offsetX and ignores the velocity.
 */
package com.rallato.app.ui.device.ice

import androidx.compose.runtime.MutableState

internal class SetOffsetXAction(
    private val offsetX: MutableState<Float>
) : (Float, Float) -> Unit {
    override fun invoke(value: Float, @Suppress("UNUSED_PARAMETER") velocity: Float) {
        FridgeDetailActivity.writeFloatViaState(offsetX, value)
    }
}
