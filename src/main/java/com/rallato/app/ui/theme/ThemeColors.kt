/*
 * Gathers named UI colors. Most are re-exported from ThemeColors2, and the text, icon, border and
 * divider roles are all white. A vertical gradient brush fades from white to transparent and back.
 */
package com.rallato.app.ui.theme

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

object ThemeColors : JIColorNames {
    val Black = ThemeColors2.Black
    val BlackF7F7F7 = ThemeColors2.BlackF7F7F7
    val BlackP3 = ThemeColors2.BlackP3
    val BlackP20 = ThemeColors2.BlackP20
    val BlackP40 = ThemeColors2.BlackP40
    val BlackP50 = ThemeColors2.BlackP50
    val Blue66B9CE = ThemeColors2.Blue66B9CE
    val Blue71CBE7 = ThemeColors2.Blue71CBE7
    val Green64AD92 = ThemeColors2.Green64AD92
    val White = ThemeColors2.White
    val WhiteP80 = ThemeColors2.WhiteP80
    val TitleColor = Color.White
    /**
     * 0xFFFFFFFF is opaque white, the same color as Color.White.
     */
    val SubtitleColor = Color(0xFFFFFFFF)
    val BodyColor = Color.White
    val IconColor = Color.White
    val BorderColor = Color(0xFFFFFFFF)
    val DividerColor = Color(0xFFFFFFFF)
    /**
     * Stops at 0.0 and 1.0 are white, and those at 0.3 to 0.7 are Color(0), fully transparent. The
     * line runs in pixels from y -13 to y 320, so the top white stop sits above the drawn area.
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

/**
 * Top-level getter returning the same brush instance stored in ThemeColors.
 */
val gradientBrush get() = ThemeColors.gradientBrush
