package com.rallato.app.ui.device.wash

import androidx.compose.foundation.lazy.b0_2
import androidx.compose.ui.graphics.p2_2

internal class ScrollFadeLayerAction(private val lazyListState: b0_2) : (p2_2) -> Unit {
    override fun invoke(graphicsLayer: p2_2) {
        // The value from o() is divided by 400 and clamped to 0..1. For example, 200 gives 0.5,
        // and 400 or more gives 1.
        graphicsLayer.a(
            (lazyListState.o().toFloat() / 400f).coerceIn(
                0f,
                1f
            )
        )
    }
}
