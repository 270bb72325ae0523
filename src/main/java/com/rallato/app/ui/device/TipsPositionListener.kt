/*
 * Stores the window position of the given layout coordinates in shared state as an IntOffset on
 * each call.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.unit.IntOffset

class TipsPositionListener(
    private val tipsPosition: MutableState<IntOffset?>
) : Function1<LayoutCoordinates, Unit> {

    override fun invoke(it: LayoutCoordinates) {
        val offset = it.positionInWindow()
        // toInt truncates toward zero, so an x of 12.7 becomes 12.
        tipsPosition.value = IntOffset(offset.x.toInt(), offset.y.toInt())
    }
}
