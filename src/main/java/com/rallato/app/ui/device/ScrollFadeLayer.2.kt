/*
 * Fades a layer in as the list scrolls. Alpha is the first visible item's scroll offset divided by
 * 400, clamped to 0..1; for example, 200 px gives 0.5 and 400 px or more gives 1.
 */
package com.rallato.app.ui.device

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.graphics.GraphicsLayerScope

class ScrollFadeLayer(private val lazyListState: LazyListState) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        val offset = lazyListState.firstVisibleItemScrollOffset.toFloat()
        val threshold = 400f // 滚动多少像素后完全不透明
        graphicsLayer.alpha = (offset / threshold).coerceIn(0f, 1f) }
}
