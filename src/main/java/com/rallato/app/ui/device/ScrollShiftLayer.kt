/*
 * Graphics-layer callback that sets alpha to the first visible item's scroll offset divided by
 * 400, clamped to 0..1. An offset of 0 px gives 0, 100 px gives 0.25, and 400 px or more gives 1.
 */
package com.rallato.app.ui.device

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.graphics.GraphicsLayerScope

class ScrollShiftLayer(
    private val listState: LazyListState
) : (GraphicsLayerScope) -> Unit {
    override operator fun invoke(graphicsLayer: GraphicsLayerScope) {
        val offset = listState.firstVisibleItemScrollOffset.toFloat()
        val maxOffset = 400f
        var progress = offset / maxOffset
        progress = progress.coerceIn(0f, 1f)
        graphicsLayer.alpha = progress
    }
}
