/*
 * Draws a circular progress ring whose colour depends on how far the progress has gone. The outer
 * Box adds padding and fills the available space, and the Canvas inside it draws a full grey track
 * with a gradient arc on top. The canvas is rotated and mirrored through graphicsLayer, which
 * changes where the arc starts and which way it sweeps. The drawing lambda is remembered against
 * the stroke width, colours and progress, so it is rebuilt only when one of these changes.
 */
package com.rallato.app.component

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.center
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun CircularProgress(
    progress: Float,
    modifier: Modifier = Modifier,
    strokeWidth: Dp = 26.dp,
    foregroundColor: Color = Color(0xFF4EC480),
    backgroundColor: Color = Color(0xFFF2F2F3),
    padding: Dp = 60.dp
) {
    // The colour bands are checked from lowest to highest, so the first matching band wins. For
    // example, 0.5 fails the first test and passes the second, giving orange, while 0.66 or more
    // falls through to red.
    val progressColor = when {
        progress < 0.33f -> Color(0xFF4EC480)     // 초록색
        progress < 0.66f -> Color(0xFFF3B446)     // 주황색
        else -> Color(0xFFF5683D)                 // 빨간색
    }

    Box(
        modifier = modifier.padding(padding).fillMaxSize()
    ) {
        // The stroke width is converted to pixels with the current density so the radius maths
        // below works in the same units as the canvas size.
        val strokePx = with(LocalDensity.current) { strokeWidth.toPx() }
        Canvas(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer {
                    // A 270° turn combined with a vertical flip moves the arc's start point and
                    // changes its sweep direction on screen, without changing the angle values
                    // passed to drawArc.
                    rotationZ = 270f
                    scaleY = -1f
                },
            onDraw = remember<DrawScope.() -> Unit>(strokePx, backgroundColor, progressColor, progress) {
                {
                    // Half the stroke is taken off the radius so the stroke stays inside the
                    // canvas. For example, a 300px canvas with a 52px stroke gives 150 - 26 =
                    // 124px.
                    val circleRadius = (size.minDimension / 2) - (strokePx / 2)

                    // 배경 트랙
                    drawCircle(
                        color = backgroundColor,
                        radius = circleRadius,
                        center = center,
                        style = Stroke(strokePx)
                    )

                    // 프로그레스 원호
                    drawArc(
                        brush = Brush.sweepGradient(
                            colors = listOf(backgroundColor, progressColor, progressColor, progressColor),
                            center = size.center
                        ),
                        startAngle = 15f,
                        sweepAngle = 360 * progress,
                        useCenter = false,
                        topLeft = Offset(
                            x = (center.x - circleRadius),
                            y = (center.y - circleRadius)
                        ),
                        size = Size(circleRadius * 2, circleRadius * 2),
                        style = Stroke(
                            strokePx,
                            cap = StrokeCap.Round
                        )
                    )
                }
            }
        )
    }
}
