package com.rallato.app.ui.device.wardro

import androidx.compose.ui.graphics.GraphicsLayerScope

class GraphicsScaleBlock(private val scale: Float):
    Function1<GraphicsLayerScope, Unit> {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        // Scale the page and let its alpha follow the scale, starting from 0.9
        graphicsLayer.scaleX = scale
        graphicsLayer.scaleY = scale
        // For scale 0 to 1, alpha stays between 0.9 and 1.0; a scale of 0.5 gives 0.95.
        graphicsLayer.alpha = 0.9f + (0.1f * scale)
    }
}
