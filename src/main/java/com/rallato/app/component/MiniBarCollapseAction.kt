/*
 * Snaps the mini bar after a gesture ends: below four fifths of the screen height it collapses to
 * the default bar, otherwise it fills the whole screen height. It does nothing while the large
 * panel is expanded.
 */
package com.rallato.app.component

import androidx.compose.ui.unit.dp

/**
 * 收起 Action — 高度不足屏幕 4/5 时将小条恢复到默认（收起）位置，否则铺满屏幕高度。
 */
class MiniBarCollapseAction(
    private val heightChangeDuration: androidx.compose.runtime.MutableState<Int>,
    private val screenHieght: androidx.compose.ui.unit.Dp,
    private val screenWidth: androidx.compose.ui.unit.Dp,
    private val minibarPaddingConst: androidx.compose.ui.unit.Dp,
    private val onBarClick: (Int) -> Unit,
    private val expanded: androidx.compose.runtime.MutableState<Boolean>,
    private val miniBarHeight: androidx.compose.runtime.MutableState<androidx.compose.ui.unit.Dp>,
    private val miniBarWidth: androidx.compose.runtime.MutableState<androidx.compose.ui.unit.Dp>,
    private val miniBarPadding: androidx.compose.runtime.MutableState<androidx.compose.ui.unit.Dp>,
    private val isFull: androidx.compose.runtime.MutableState<Boolean>,
) : () -> Unit
{
    override fun invoke() {
        if (expanded.value) return
        heightChangeDuration.value = 200
        // With screenHieght 800.dp the threshold is 640.dp, so a height of 500.dp collapses to
        // 74.dp and 700.dp grows to 800.dp.
        if (miniBarHeight.value < screenHieght * 4 / 5) {
            miniBarHeight.value = 74.dp
            miniBarWidth.value = screenWidth - 40.dp
            miniBarPadding.value = minibarPaddingConst
            isFull.value = false
            // onBarClick is told the padding only when the bar collapses, not when it fills the
            // screen.
            onBarClick(miniBarPadding.value.value.toInt())
        } else {
            miniBarHeight.value = screenHieght
        }
    }
}
