/*
 * Fixed Compose colours for screens, plus one set of calls that turn a core JIColor into a Compose
 * Color. The enum's companion takes its methods from JIColorNames, so a call such as
 * ThemeColors2.color(c) on the class name reaches RustColors.toComposeColor. The aliases at the
 * end give other names to the same two types, so all of them share one mapping.
 */
package com.rallato.app.ui.theme

import androidx.compose.ui.graphics.Color
import com.rallato.app.models.JIColor

/**
 * Fixed colours named by hue and hex or by alpha: BlackF2F2F2 is the opaque grey F2F2F2, BlackP40
 * is black at 40 % alpha, WhiteP8 white at 8 %.
 */
enum class ThemeColors2(val color: Color) {
    Black(Color.Black), BlackF2F2F2(Color(0xFFF2F2F2)), BlackF7F7F7(Color(0xFFF7F7F7)),
    /**
     * The top byte is alpha: 0x66 is 102 of 255, about 40 %, so BlackP40 is black at 40 %. In the
     * same way 0x08 gives about 3 % and 0xCC about 80 %.
     */
    BlackP3(Color(0x08000000)), BlackP5(Color(0x0D000000)), BlackP20(Color(0x33000000)), BlackP40(Color(0x66000000)),
    BlackP50(Color(0x80000000)), BlackP60(Color(0x99000000)), BlackP80(Color(0xCC000000)),
    Blue38C6CB(Color(0xFF38C6CB)), Blue66B9CE(Color(0xFF66B9CE)), Blue71CBE7(Color(0xFF71CBE7)),
    Green64AD92(Color(0xFF64AD92)), GreenC7E2D7(Color(0xFFC7E2D7)), GreenE9F3EF(Color(0xFFE9F3EF)), GreenF3F9F7(Color(0xFFF3F9F7)),
    OrangeF79172(Color(0xFFF79172)), OrangeFFA166(Color(0xFFFFA166)), OrangeFFCE4A(Color(0xFFFFCE4A)), RedF66B5D(Color(0xFFF66B5D)),
    White(Color.White), WhiteP8(Color(0x14FFFFFF)), WhiteP20(Color(0x33FFFFFF)), WhiteP50(Color(0x80FFFFFF)), WhiteP80(Color(0xCCFFFFFF));

    /**
     * This property and the three functions below all return the same color field.
     */
    val value get() = color
    fun color() = color
    fun value() = color
    fun toColor() = color

    /**
     * These methods sit on the companion, so they are called on the class name, while color() with
     * no argument is called on a constant.
     */
    companion object : JIColorNames
}

/**
 * The names under which screens ask for the Compose colour of a core JIColor; all of them give
 * RustColors.toComposeColor.
 */
interface JIColorNames {
    /**
     * This is the only method here with its own body; every other name delegates to it, so
     * changing the mapping here changes all of them.
     */
    fun toComposeColor(rustColor: JIColor): Color = RustColors.toComposeColor(rustColor)
    fun color(rustColor: JIColor) = toComposeColor(rustColor)
    fun colorOf(rustColor: JIColor) = toComposeColor(rustColor)
    fun getColor(rustColor: JIColor) = toComposeColor(rustColor)
    fun toColor(rustColor: JIColor) = toComposeColor(rustColor)
    fun comColor(rustColor: JIColor) = toComposeColor(rustColor)
    fun resolve(rustColor: JIColor) = toComposeColor(rustColor)
}

/**
 * These aliases are the same types, not copies; ColorMapper through AppTheme all name RustColors.
 */
typealias AppColors = ThemeColors2
typealias AppColor = ThemeColors2
typealias ThemeColor = ThemeColors2
typealias ColorMapper = RustColors
typealias ThemeColorResolver = RustColors
typealias JIColorMapper = RustColors
typealias JIColorConverter = RustColors
typealias AppColorProvider = RustColors
typealias AppTheme = RustColors
