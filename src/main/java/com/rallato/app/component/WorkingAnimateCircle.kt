/*
 * Draws an animated circular badge: a shadowed white disc, a faint tinted ring and, when
 * isAniStart is true, a blurred colored blob that circles along the ring every 4 seconds. The
 * composable works out the blob's pixel position from an infinite transition on each frame. It
 * then stacks three centered layers in a Box: a shadow disc, a clipped Canvas holding the ring and
 * blob, and an inner white disc with edge shading. drawCirclePath and drawInnerShadow are the
 * DrawScope helpers it calls, and both use the Android framework Paint for blur and additive
 * blending.
 */
package com.rallato.app.component

import android.graphics.BlurMaskFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RadialGradient
import android.graphics.Shader

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times

import com.rallato.app.ui.theme.ThemeColors

import kotlin.math.cos
import kotlin.math.sin

@Composable
fun WorkingAnimateCircle(
    size: Dp = 220.dp,
    borderWidth: Dp = 10.dp,
    color: Color = ThemeColors.Blue71CBE7.color,
    isAniStart: Boolean = false,
    modifier: Modifier = Modifier,
) {

    val density = LocalDensity.current
    // Pixel values are needed because the cos/sin offsets and the drawCircle radii below are all
    // in pixels.
    val sizePx = with(density) { size.toPx() }
    val borderWidthPx = with(density) { borderWidth.toPx() }

    val infiniteTransition = rememberInfiniteTransition()

    // The value runs linearly from 0 to 1 and then jumps back to 0. It keeps running when
    // isAniStart is false; only the drawing of the blob is gated.
    val angle by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 4000, easing = LinearEasing),  // 애니메이션을 전체 360도 회전하는 시간을 조절
            repeatMode = RepeatMode.Restart
        ),
        label = ""
    )

    // For example, angle 0.25 gives 90 degrees.
    val rotationAngle = angle * 360f

    // Point on the ring (radius minus border) at the current rotation angle
    val centerX = (sizePx / 2) + ((sizePx / 2 - borderWidthPx) * cos(Math.toRadians(rotationAngle.toDouble())))
    // Example: with size 220px and border 10px, the orbit radius is 100. At 90 degrees, x is about
    // 110 and y is 210, the bottom of the ring, because y grows downward on screen.
    val centerY = (sizePx / 2) + ((sizePx / 2 - borderWidthPx) * sin(Math.toRadians(rotationAngle.toDouble())))

    Box(
        modifier = modifier
            .size(20.dp + size)
            .background(Color.Transparent),
        contentAlignment = Alignment.Center
    ) {

        Box(
            modifier = Modifier
                .size(size)
                .rotate(270f)
                .shadow(elevation = 20.dp, shape = CircleShape, spotColor = color)
                .background(Color.White)
        ) {}

        Canvas(
            modifier = Modifier
                .size(size)
                .clip(CircleShape)
        ) {

            drawCircle(
                color = color.copy(alpha = 0.2f),
                radius = sizePx / 2,
                center = Offset(sizePx / 2, sizePx / 2)
            )

            if(isAniStart){
                drawCirclePath(
                    color = color,
                    blurRadius = 50.dp,
                    offset = Offset(centerX.toFloat(), centerY.toFloat()),
                    radius = 200f,
                    canvasSize = sizePx
                )
            }

            // This white disc covers everything except a ring of borderWidth, so the blob only
            // shows inside that ring.
            drawCircle(
                color = Color.White,
                radius = sizePx / 2 - borderWidthPx,
                center = Offset(sizePx / 2, sizePx / 2)
            )
        }

        Box(
            modifier = Modifier
                .size(size - 2*borderWidth)
                .background(color = Color.White, shape = CircleShape)
        ) {
            Canvas(modifier = Modifier.matchParentSize()) {
                drawInnerShadow(
                    color = color.copy(alpha = 0.1f),
                    blurRadius = 60f
                )
            }
        }
    }

}

// Draws a blurred circle, clipped to the square of the given canvas size
fun DrawScope.drawCirclePath(
    color: Color,
    blurRadius: Dp,
    offset: Offset,
    radius: Float,
    canvasSize: Float
) {

    // Limits the blur, which extends beyond the circle's radius, to the canvas square.
    clipRect(0f, 0f, canvasSize, canvasSize, ClipOp.Intersect) {
        drawIntoCanvas { canvas ->
            val paint = Paint()
            paint.asFrameworkPaint().apply {
                style = android.graphics.Paint.Style.FILL
                this.color = color.toArgb()
                // A blur mask filter is only available on the framework Paint. The dp radius is
                // converted with the DrawScope density.
                this.maskFilter = BlurMaskFilter(blurRadius.toPx(), BlurMaskFilter.Blur.NORMAL)
            }
            // The radius is in raw pixels, not dp.
            canvas.drawCircle(offset, radius, paint)
        }
    }

}

// Radial gradient ring along the edge, with the inner part brightened by an additive white circle
fun DrawScope.drawInnerShadow(color: Color, blurRadius: Float) {

    var radius = size.minDimension / 2
    if (radius < 1f) {
        // Falls back to 300px when the measured size gives less than one pixel, for example a
        // zero-sized area.
        radius = 300f
    }
    val shadowOffset: Offset = Offset(size.width / 2, size.height / 2)

    this.drawIntoCanvas { canvas ->
        try {
            canvas.save()
            val outShadow = android.graphics.Paint().apply {
                isAntiAlias = true
                shader = RadialGradient(
                    shadowOffset.x,
                    shadowOffset.y,
                    radius,
                    intArrayOf(android.graphics.Color.TRANSPARENT, color.toArgb()),
                    floatArrayOf(0.9f,1f),
                    Shader.TileMode.CLAMP
                )
            }
            canvas.nativeCanvas.drawCircle(
                shadowOffset.x,
                shadowOffset.y,
                radius,
                outShadow
            )

            val inShadow = android.graphics.Paint().apply {
                isAntiAlias = true
                this.color = android.graphics.Color.WHITE
                // ADD sums white onto the pixels already drawn, which brightens the inner area.
                xfermode = PorterDuffXfermode(PorterDuff.Mode.ADD)
            }

            canvas.nativeCanvas.drawCircle(
                shadowOffset.x,
                shadowOffset.y,
                radius - blurRadius,
                inShadow
            )
        } finally {
            // Sits in finally so that the save above is always matched, even if drawing throws.
            canvas.restore()
        }
    }
}
