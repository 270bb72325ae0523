package com.rallato.app.ui.theme

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

object ThemeColors {
    val TitleColor = Color.White
    val SubtitleColor = Color(0xFFFFFFFF)
    val BodyColor = Color.White
    val IconColor = Color.White
    val BorderColor = Color(0xFFFFFFFF)
    val DividerColor = Color(0xFFFFFFFF)
    /**
     * Color(0) is transparent black, so white fades out by 0.3, stays clear until 0.7, then
     * returns.
     */
    val gradientBrush = Brush.linearGradient(
        colorStops = arrayOf(
            0.0f to Color.White,
            0.3f to Color(0),
            0.5f to Color(0),
            0.7f to Color(0),
            1.0f to Color.White
        ),
        start = Offset(0f, -13f),
        end = Offset(0f, 320f)
    )

}
