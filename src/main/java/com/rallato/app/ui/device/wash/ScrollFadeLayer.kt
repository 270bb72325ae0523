package com.rallato.app.ui.device.wash

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.graphics.GraphicsLayerScope

class ScrollFadeLayer(
    private val lazyListState: LazyListState
) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        // Alpha is the value of lazyListState.firstVisibleItemScrollOffset divided by 400, clamped to 0..1. For example,
        // 100 gives 0.25, 400 or more gives 1, and negatives give 0.
        val scrollPosition = lazyListState.firstVisibleItemScrollOffset
        val fadeRange = 400f // 渐显效果范围

        // 计算透明度，滚动位置越大越不透明
        val alpha = (scrollPosition / fadeRange).coerceIn(
            0f,
            1f
        )

        graphicsLayer.alpha = (alpha)
    }
}
