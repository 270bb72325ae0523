/*
 * Drag callback that stores the drag amount in offsetX and ignores the second argument.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

class OffsetXDragReset(
    private val offsetX: MutableState<Float>,
) : (Float, Float) -> Unit {
    override fun invoke(dragAmount: Float, gestureOffsetY: Float) {
        FridgeDetailActivity.setFloatState(offsetX, dragAmount)
    }
}
