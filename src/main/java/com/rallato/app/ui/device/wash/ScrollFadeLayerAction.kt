package com.rallato.app.ui.device.wash

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.graphics.GraphicsLayerScope

internal class ScrollFadeLayerAction(private val lazyListState: LazyListState) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        // The first item's scroll offset is divided by 400 and clamped to 0..1. For example, 200 gives 0.5,
        // and 400 or more gives 1.
        graphicsLayer.alpha = ((lazyListState.firstVisibleItemScrollOffset.toFloat() / 400f).coerceIn(
                0f,
                1f
            )
        )
    }
}
