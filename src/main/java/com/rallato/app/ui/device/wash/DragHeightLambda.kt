/*
 * Drag handler for a sliding panel whose height lives in componentHeight, with
 * heightChangeDuration setting how long each height change animates. It is paired with the release
 * handler in HeightSnapLambda.
 */
package com.rallato.app.ui.device.wash

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class DragHeightLambda(
    private val heightChangeDuration: MutableState<Int>,
    private val draggableRange: ClosedRange<Dp>,
    private val screenHieght: Dp,
    private val componentHeight: MutableState<Dp>
): (PointerInputChange, Float) -> Unit {

    override fun invoke(change: PointerInputChange, dragAmount: Float) {
        // A duration of 0 makes the height follow the finger with no animation.
        heightChangeDuration.value = 0
        // The drag is halved and reversed, so at 500.dp a dragAmount of 40f gives 480.dp before
        // the clamp.
        val newHeight = (componentHeight.value - (dragAmount / 2).dp)
            .coerceIn(draggableRange)
        // 更新组件高度
        if (componentHeight.value < screenHieght * 3 / 5) {
            // The test uses the height from before this drag, and the 200 duration animates the
            // collapse.
            heightChangeDuration.value = 200
            componentHeight.value = 0.dp
        } else componentHeight.value = newHeight
    }

}
