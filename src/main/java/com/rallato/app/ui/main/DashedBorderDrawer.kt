/*
 * Draws a dashed outline of a rounded rectangle across the whole area of a DrawScope. Because the
 * object is itself a function of type (DrawScope) -> Unit, it can be passed wherever a draw lambda
 * is expected. Sizes are given in dp and converted to pixels at the current density on each call.
 */
package com.rallato.app.ui.main

import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors

object DashedBorderDrawer : (DrawScope) -> Unit {
    override fun invoke(canvas: DrawScope) {
        with(canvas) {
            val strokeWidthPx = 2.dp.toPx()
            val dashLengthPx = 6.dp.toPx()
            val gapLengthPx = 5.dp.toPx()

            val colorRust = RustColors.toComposeColor(JIColor.BlackSep10())
            // The dash pattern alternates 6dp on and 5dp off. At a density of 2, that is 12px of
            // line followed by 10px of gap.
            val dash = PathEffect.dashPathEffect(floatArrayOf(dashLengthPx, gapLengthPx), phase = 0f)
            val path = Path()
            // The rectangle spans the full draw size, and the stroke is centered on the path edge.
            // Half of the 2dp width therefore falls outside the drawn bounds.
            val rect = RoundRect(
                left = 0f,
                top = 0f,
                right = size.width,
                bottom = size.height,
                radiusX = 16.dp.toPx(),
                radiusY = 16.dp.toPx(),
            )
            path.addRoundRect(rect)

            drawPath(
                path = path,
                color = colorRust,
                alpha = 1f,
                style = Stroke(
                    strokeWidthPx,
                    pathEffect = dash,
                ),
                colorFilter = null,
            )
        }
    }
}
