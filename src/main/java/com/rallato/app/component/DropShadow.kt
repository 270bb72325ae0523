/*
 * Adds a blurred, coloured rounded rectangle behind a composable, drawn through the Android
 * framework paint, because the Compose paint has no blur mask.
 */
package com.rallato.app.component

import android.graphics.BlurMaskFilter
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp

/** Glow of color behind the node: its bounds as a rect with cornerRadius corners, blurred by blurRadius. */
fun Modifier.dropShadow(color: Color, cornerRadius: Dp, blurRadius: Dp): Modifier = drawBehind {
    drawIntoCanvas { canvas ->
        val paint = Paint().asFrameworkPaint().apply {
            this.color = color.toArgb()
            // With a blur radius of 0, no mask filter is set and the rectangle is drawn with sharp
            // edges.
            if (blurRadius.value > 0f) maskFilter = BlurMaskFilter(blurRadius.toPx(), BlurMaskFilter.Blur.NORMAL)
        }
        val radius = cornerRadius.toPx()
        // The rectangle exactly covers the node's bounds, so only the blur spills past them.
        canvas.nativeCanvas.drawRoundRect(0f, 0f, size.width, size.height, radius, radius, paint)
    }
}
