/*
 * Stores a layout's position relative to the root in tipsPosition, cutting its float pixel
 * coordinates down to whole integers.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.unit.IntOffset

class TipsPositionListener(
    private val tipsPosition: MutableState<IntOffset>,
) :
    Function1<LayoutCoordinates, Unit> {
    override fun invoke(it: LayoutCoordinates) {
        // toInt truncates toward zero, so a position of (12.7, -0.5) is stored as (12, 0).
        tipsPosition.value = IntOffset(
            it.positionInRoot().x.toInt(), it.positionInRoot().y.toInt()
        )
    }

}
