/*
 * Draws a small analog clock face for a given hour and minute on a square Compose canvas and makes
 * it clickable. The drawing lambda is remembered and rebuilt only when a value it reads changes.
 * It is then passed to a Canvas sized from clockDiameter inside a clickable Box. Hands are placed
 * by turning the time into an angle measured from twelve o'clock.
 */
package com.rallato.app.component

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.rallato.app.ui.theme.ThemeColors2
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

@Composable
fun ClockView(
    hours: Int,
    minutes: Int,
    clockDiameter: Int,
    circleBordWidth: Dp = 1.5f.dp,
    isShowBorde: Boolean = true,
    isFullBg: Boolean = false,
    bgColor: Color = ThemeColors2.Green64AD92.color,
    lineColor: Color = ThemeColors2.White.color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // 使用 remember 保存点击事件
    val handleClick = remember(onClick) { { onClick() } }
    // The caller's modifier carries the click handler, so clicks land on the wrapping Box rather
    // than the Canvas.
    val clickModifier = modifier.noRippleClickable(onClick = handleClick)

    // remember 缓存绘图函数，只有当颜色或数值变化时才重新生成
    val drawContent: DrawScope.() -> Unit = remember(
        isShowBorde, circleBordWidth, isFullBg, bgColor, hours, minutes, lineColor
    ) {
        {
            val canvasSize = size
            val center = Offset(canvasSize.width / 2, canvasSize.height / 2)
            // The smaller side keeps the circle inside the canvas, and with the square Canvas
            // below the radius is half the diameter in pixels.
            val radius = min(canvasSize.width, canvasSize.height) / 2

            // 1. 绘制边框和背景
            if (isShowBorde) {
                drawCircle(
                    color = Color(0xFF64AD92),
                    radius = radius,
                    center = center,
                    style = Stroke(width = circleBordWidth.toPx())
                )
            }
            if (isFullBg) {
                drawCircle(color = bgColor, radius = radius, center = center)
            }

            // 2. 角度计算
            // 换算为弧度：30 * (PI / 180) = PI / 6
            val hourAngle = (hours + minutes / 60.0) * (PI / 6f) - PI / 2
            // Zero radians points right, so subtracting PI/2 starts both hands at twelve, and
            // since y grows downward angles turn clockwise. At 3:30 the hour angle is 3.5 * PI/6 -
            // PI/2 = PI/12, just past three, while minute 15 gives 0, pointing at three. Hours
            // above 12 wrap through cos and sin.
            val minuteAngle = minutes * (PI / 30f) - PI / 2

            // 3. 绘制时针
            val hourEndX = center.x + radius * 0.5f * cos(hourAngle).toFloat()
            // The hour hand reaches half the radius and the minute hand three quarters, which
            // tells them apart.
            val hourEndY = center.y + radius * 0.5f * sin(hourAngle).toFloat()
            drawLine(
                color = lineColor,
                start = center,
                end = Offset(hourEndX, hourEndY),
                strokeWidth = 2.dp.toPx(),
                cap = StrokeCap.Round
            )

            // 4. 绘制分针
            val minuteEndX = center.x + radius * 0.75f * cos(minuteAngle).toFloat()
            val minuteEndY = center.y + radius * 0.75f * sin(minuteAngle).toFloat()
            drawLine(
                color = lineColor,
                start = center,
                end = Offset(minuteEndX, minuteEndY),
                strokeWidth = 1.5f.dp.toPx(),
                cap = StrokeCap.Round
            )

            // 5. 中心圆点
            drawCircle(
                color = lineColor,
                radius = 3f.dp.toPx(),
                center = center
            )
        }
    }

    Box(
        modifier = clickModifier,
        contentAlignment = Alignment.TopStart
    ) {
        // clockDiameter is read as dp, and the Box is aligned top-start around the Canvas.
        Canvas(modifier = Modifier.size(clockDiameter.dp), onDraw = drawContent)
    }
}
