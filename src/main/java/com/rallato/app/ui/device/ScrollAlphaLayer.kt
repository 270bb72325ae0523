/*
 * Fades a graphics layer in as the list scrolls. Alpha is the first visible item's scroll offset
 * divided by 400 px and clamped to 0–1, so 100 px gives 0.25.
 */
package com.rallato.app.ui.device

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.graphics.GraphicsLayerScope

class ScrollAlphaLayer(private val lazyListState: LazyListState) : (GraphicsLayerScope) -> Unit {
    override fun invoke(layerScope: GraphicsLayerScope) {
        val firstItemScroll = lazyListState.firstVisibleItemScrollOffset
        val alphaValue = (firstItemScroll / 400f).coerceIn(0f, 1f)
        layerScope.alpha = alphaValue
    }
}
