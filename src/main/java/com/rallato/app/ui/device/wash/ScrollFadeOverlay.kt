/*
 * Graphics-layer block with the same effect as ScrollFadeEffect: alpha is the first visible item's
 * scroll offset divided by 400, clamped to 0..1.
 */
package com.rallato.app.ui.device.wash

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.graphics.GraphicsLayerScope

class ScrollFadeOverlay(
    private val lazyListState: LazyListState
) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        // 根据滚动位置计算透明度
        val scrollPosition = lazyListState.firstVisibleItemScrollOffset
        val fadeRange = 400f // 渐显效果范围
        // An Int divided by a Float gives float division, so an offset of 100 yields 0.25 rather
        // than 0.
        val alpha = (scrollPosition / fadeRange).coerceIn(
            0f,
            1f
        )

        graphicsLayer.alpha = (alpha)
    }
}
