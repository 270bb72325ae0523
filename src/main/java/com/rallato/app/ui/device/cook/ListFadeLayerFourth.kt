/*
 * Graphics-layer block that fades content in as the list's first visible item scrolls, reading the
 * offset each time the layer updates.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.graphics.GraphicsLayerScope

import kotlin.jvm.internal.Lambda

internal class ListFadeLayerFourth(
    private val lazyListState: LazyListState
) : Lambda<Unit>(1), (GraphicsLayerScope) -> Unit {

    override fun invoke(layerScope: GraphicsLayerScope) {
        val scrollOffset = lazyListState.firstVisibleItemScrollOffset.toFloat()

        // The offset over 400 is clamped to 0..1, so 300 px gives 0.75 and 800 px still gives full
        // opacity.
        val alpha = (scrollOffset / 400f).coerceIn(0f, 1f)
        layerScope.alpha = alpha
    }
}
