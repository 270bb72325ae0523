/*
 * Draws a rounded card with a colored glow and, when isAniStart is true, a blurred light that
 * circles just inside a thin border. WorkingAnimateCornerBox converts its Dp sizes to pixels once
 * and drives an angle from an infinite four-second linear transition. It stacks a shadowed base
 * box, a canvas that paints a tint, the drawCirclePath light and a white inner rect, and a tinted
 * box whose canvas adds a blurred white fill through drawRoundPath. Later children of the outer
 * Box paint over earlier ones, so their order decides what stays visible.
 */
package com.rallato.app.component

import android.graphics.BlurMaskFilter
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.cos
import kotlin.math.sin

@Composable
fun WorkingAnimateCornerBox(
    width: Dp,
    height: Dp,
    borderWidth: Dp = 7.dp,
    roundRadios: Dp = 30.dp,
    color: Color = Color.Blue,
    isAniStart: Boolean = false,
    modifier: Modifier = Modifier,
) {

    val density = LocalDensity.current
    val widthPx = with(density) { width.toPx() }
    val heightPx = with(density) { height.toPx() }
    val borderWidthPx = with(density) { borderWidth.toPx() }
    val roundRadiosPx = with(density) { roundRadios.toPx() }

    // The angle runs linearly from 0 to 1 every 4000 ms and then jumps back to 0. For example,
    // 0.25 becomes 90 degrees below.
    val infiniteTransition = rememberInfiniteTransition()
    val angle by infiniteTransition.animateFloat(
        initialValue = 0F,
        targetValue = 1F,
        animationSpec = infiniteRepeatable(tween(4000, easing = LinearEasing), RepeatMode.Restart),
        label = ""
    )
    val degrees = angle * 360f

    val expanse = 20.dp

    // Position of the moving light on a circle of radius (widthPx / 2 - borderWidthPx)
    val x = (widthPx / 2 - borderWidthPx) * cos(Math.toRadians(degrees.toDouble())) + widthPx / 2
    // The light's path uses only widthPx for its radius and widthPx / 3 as its vertical center.
    // With widthPx 300 and borderWidthPx 21 the radius is 129, so 0 degrees gives (279, 100) and
    // 90 degrees gives (150, 229).
    val y = (widthPx / 2 - borderWidthPx) * sin(Math.toRadians(degrees.toDouble())) + widthPx / 3

    // The outer box is expanse (20.dp) larger in each dimension so the shadow of the centered
    // children has room to show.
    Box(
        modifier = modifier
            .width(width = width + expanse)
            .height(height + expanse)
            .background(color = Color.Transparent),
        contentAlignment = Alignment.Center
    ) {
        // This empty box only carries the spot-colored shadow of elevation expanse. The 180 degree
        // rotation is applied in its graphics layer before the shadow is drawn.
        Box(
            modifier = Modifier
                .width(width)
                .height(height)
                .graphicsLayer(rotationZ = 180f)
                .shadow(
                    elevation = expanse,
                    shape = RoundedCornerShape(roundRadios),
                    spotColor = color
                )
                .background(color = Color.White)
        ) {}

        Canvas(
            modifier = Modifier
                .width(width)
                .height(height)
                .clip(RoundedCornerShape(roundRadios))
        ) {
            // A 10% alpha tint fills the whole canvas and stays visible only where the white inner
            // rect below does not cover it.
            drawRoundRect(
                color.copy(alpha = 0.1f),
                cornerRadius = CornerRadius(
                    x = roundRadiosPx,
                    y = roundRadiosPx
                ),
                size = Size(widthPx, heightPx)
            )

            if (isAniStart) {
                // shadowDegree stays a Dp, for example 120.dp / 6 = 20.dp, and is passed on as the
                // blur radius.
                val shadowDegree = width / 6

                // 圆形炫彩渐变移动
                drawCirclePath(
                    color = color,
                    blurRadius = shadowDegree,
                    offset = Offset(
                        x = x.toFloat(),
                        y = y.toFloat()
                    ),
                    radius = widthPx / 2,
                    canvasSize = widthPx
                )
            }

            // The white rect is smaller by borderWidthPx in each dimension and centered, so the
            // tint and light show in a band of borderWidthPx / 2 on every side. For example, 300 x
            // 200 px with a border of 21 gives a 279 x 179 rect at (10.5, 10.5).
            val halfSize = size / 2f
            drawRoundRect(
                color = Color.White,
                topLeft = Offset(
                    x = halfSize.width - (widthPx - borderWidthPx) / 2,
                    y = halfSize.height - (heightPx - borderWidthPx) / 2
                ),
                cornerRadius = CornerRadius(roundRadiosPx, roundRadiosPx),
                size = Size(widthPx - borderWidthPx, heightPx - borderWidthPx)
            )
        }

        Box(
            modifier = Modifier
                .width(width)
                .height(height)
                .background(
                    color = color.copy(alpha = 0.1f),
                    shape = RoundedCornerShape(roundRadios)
                )
        ) {
            Canvas(
                modifier = Modifier
                    .matchParentSize()
                    .align(
                        alignment = Alignment.Center
                    )
            ) {
                // cornerRadius equals widthPx, and canvasSize clips the fill to a widthPx square.
                drawRoundPath(
                    color = Color.White,
                    blurRadius = width / 5,
                    canvasSize = widthPx,
                    cornerRadius = widthPx,
                )
            }
        }
    }
}

// Draws a blurred, filled round rect clipped to a square of canvasSize
fun DrawScope.drawRoundPath(
    color: Color,
    blurRadius: Dp,
    canvasSize: Float,
    cornerRadius: Float,
) {
    // The clip starts at the origin, so on a canvas taller than canvasSize the lower part is cut
    // off.
    clipRect(0F, 0F, canvasSize, canvasSize) {
        val canvas = drawContext.canvas
        val paint = Paint()
        // The Android framework paint is used because BlurMaskFilter can only be set on it. A new
        // Paint is built on every draw.
        val frameworkPaint = paint.asFrameworkPaint()
        frameworkPaint.style = android.graphics.Paint.Style.FILL
        frameworkPaint.color = color.toArgb()
        // The Dp radius is converted with this DrawScope's density. NORMAL blurs on both sides of
        // the shape edge.
        frameworkPaint.maskFilter = BlurMaskFilter(
            blurRadius.toPx(),
            BlurMaskFilter.Blur.NORMAL,
        )

        // The rect spans the full DrawScope size rather than canvasSize, and only the clip above
        // trims it.
        canvas.drawRoundRect(
            left = 0F,
            top = 0F,
            right = size.width,
            bottom = size.height,
            radiusX = cornerRadius,
            radiusY = cornerRadius,
            paint = paint
        )
    }
}
