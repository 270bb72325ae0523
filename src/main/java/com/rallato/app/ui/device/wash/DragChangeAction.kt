/*
 * Resizes a panel as it is dragged, writing into a shared height state and a shared animation
 * duration state that DragEndAction also uses on release.
 */
package com.rallato.app.ui.device.wash

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class DragChangeAction(
    private val heightChangeDuration: MutableState<Int>,
    private val draggableRange: ClosedFloatingPointRange<Dp>,
    private val screenHieght: Dp,
    private val componentHeight: MutableState<Dp>
) : (PointerInputChange, Float) -> Unit {
    override fun invoke(change: PointerInputChange, panDelta: Float) {
        // 拖动时不需要动画效果
        heightChangeDuration.value = 0
        // Half the pan delta is applied, and a positive delta shrinks the panel: from 600dp, a
        // delta of 40 gives 580dp, which is then clamped into draggableRange.
        val newHeight = (componentHeight.readComponentHeight() - (panDelta / 2).dp).coerceIn(draggableRange)
        // The test uses the height from before this move, so with an 800dp screen, once the panel
        // is under 480dp it snaps to 0 with a 200 ms animation instead of following the finger.
        if (componentHeight.readComponentHeight() < screenHieght * 3 / 5) {
            heightChangeDuration.value = 200
            componentHeight.setHeight(0.dp)
        } else {
            componentHeight.setHeight(newHeight)
        }
    }
}

internal fun MutableState<Dp>.readComponentHeight() = value
internal fun MutableState<Dp>.setHeight(height: Dp) { value = height }
internal fun MutableState<Boolean>.getActive() = value
