/*
 * Sets a graphics layer's alpha from how far a lazy list has scrolled.
 */
package com.rallato.app.ui.device

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.graphics.GraphicsLayerScope
import kotlin.jvm.internal.Lambda

class CookerHoodModeScrollAlpha(
    private val lazyListState: LazyListState
): Lambda<Unit>(1), (GraphicsLayerScope) -> Unit {
    override fun invoke(p1: GraphicsLayerScope) {
        // 计算滚动百分比，限制在 0 到 1 之间
        val scrollPercentage = if (lazyListState.firstVisibleItemIndex > 0) 1f else (lazyListState.firstVisibleItemScrollOffset / 400f).coerceIn(0f, 1f)
        p1.alpha = scrollPercentage
    }
}
