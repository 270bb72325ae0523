/*
 * Resizes the mini bar while it is dragged, unless the large panel is expanded. The bar follows
 * the finger only while it is at least four fifths of the screen height; below that, any drag
 * snaps it back to the collapsed bar, the same way MiniBarCollapseAction does.
 */
package com.rallato.app.component

import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * 拖拽 Action — 让面板跟随手指拖拽调整高度。
 */
class MiniBarDragAction(
    private val heightChangeDuration: androidx.compose.runtime.MutableState<Int>,
    private val draggableRange: ClosedFloatingPointRange<Dp>,
    private val screenHieght: androidx.compose.ui.unit.Dp,
    private val screenWidth: androidx.compose.ui.unit.Dp,
    private val minibarPaddingConst: androidx.compose.ui.unit.Dp,
    private val expanded: androidx.compose.runtime.MutableState<Boolean>,
    private val miniBarHeight: androidx.compose.runtime.MutableState<androidx.compose.ui.unit.Dp>,
    private val miniBarWidth: androidx.compose.runtime.MutableState<androidx.compose.ui.unit.Dp>,
    private val miniBarPadding: androidx.compose.runtime.MutableState<androidx.compose.ui.unit.Dp>,
    private val isFull: androidx.compose.runtime.MutableState<Boolean>,
) : (PointerInputChange, Float) -> Unit
{
    /**
     * @param change  当前触摸变化
     * @param dragAmount  本次拖拽 Y 量
     */
    override fun invoke(change: androidx.compose.ui.input.pointer.PointerInputChange, dragAmount: Float) {
        if (expanded.value) return
        heightChangeDuration.value = 0
        // Half the drag amount is applied as dp with its sign inverted, so a dragAmount of -40
        // adds 20.dp; the result is then clamped to draggableRange.
        val copyToHeight = (miniBarHeight.value - (dragAmount / 2).dp).coerceIn(draggableRange)
        // The test uses the height before this drag, not copyToHeight.
        if (miniBarHeight.value < screenHieght * 4 / 5) {
            // heightChangeDuration is 0 for finger-following updates and 200 only for this snap.
            heightChangeDuration.value = 200
            miniBarHeight.value = 74.dp
            miniBarWidth.value = screenWidth - 40.dp
            miniBarPadding.value = minibarPaddingConst
            isFull.value = false
        } else {
            miniBarHeight.value = copyToHeight
        }
    }
}
