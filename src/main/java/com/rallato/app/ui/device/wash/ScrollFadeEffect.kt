/*
 * Graphics-layer block that fades content in as the list scrolls. It sets alpha to the first
 * visible item's scroll offset divided by 400, clamped to 0..1.
 */
package com.rallato.app.ui.device.wash

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.graphics.GraphicsLayerScope

class ScrollFadeEffect(
    private val lazyListState: LazyListState
) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        // The offset is measured within the first visible item only, so alpha falls back toward 0
        // when a new item becomes first. For example, an offset of 200 gives 0.5.
        val scroll = lazyListState.firstVisibleItemScrollOffset
        // 透明度效果：随着滚动增加而逐渐显现
        val alpha = (scroll / 400f).coerceIn(0f, 1f)
        graphicsLayer.alpha = (alpha)
    }
}
