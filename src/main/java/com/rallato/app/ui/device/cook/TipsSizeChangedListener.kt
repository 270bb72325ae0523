/*
 * Writes the layout's root-relative position, not its size, into tipsPosition, with both
 * coordinates truncated to integers.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.unit.IntOffset

class TipsSizeChangedListener(
    private val tipsPosition: MutableState<IntOffset>
) : Function1<LayoutCoordinates, Unit> {
    override fun invoke(it: LayoutCoordinates) {
        // Each call overwrites the previous offset, so tipsPosition keeps only the most recent
        // position.
        tipsPosition.value = IntOffset(
            it.positionInRoot().x.toInt(), it.positionInRoot().y.toInt()
        )
    }

}
