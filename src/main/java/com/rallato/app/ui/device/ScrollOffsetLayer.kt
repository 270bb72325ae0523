/*
 * Despite its name, this sets the layer's alpha exactly as ScrollAlphaLayer does, using the offset
 * over 400 clamped to 0–1; 600 px clamps to 1, and nothing is translated.
 */
package com.rallato.app.ui.device

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.graphics.GraphicsLayerScope

class ScrollOffsetLayer(private val lazyListState: LazyListState) : (GraphicsLayerScope) -> Unit {
    override fun invoke(layerScope: GraphicsLayerScope) {
        val firstItemScroll = lazyListState.firstVisibleItemScrollOffset
        val alphaValue = (firstItemScroll / 400f).coerceIn(0f, 1f)
        layerScope.alpha = alphaValue
    }
}
