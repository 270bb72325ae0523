/*
 * Drag callback that writes the drag amount to offsetX and leaves gestureOffsetY unused.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

class OffsetXDragUpdater(
    private val offsetX: MutableState<Float>,
)  :(Float,Float) -> Unit{
    override fun invoke(dragAmount:Float,gestureOffsetY:Float) {
        FridgeDetailActivity.setFloatState(offsetX,dragAmount)
    }
}
