/*
 * Turns JIColor values into Compose colors by a reverse lookup in the table from initColors. Each
 * key is read as an eight-digit ARGB hex string, and the matching key is parsed into channels.
 */
package com.rallato.app.ui.theme

import androidx.compose.ui.graphics.Color
import com.rallato.app.bloc.initColors
import com.rallato.app.models.JIColor

/**
 * 将 Rust 端的 JIColor 转换为 Compose Color
 */

object RustColors : JIColorNames {
    val BlackP3 = ThemeColors2.BlackP3
    val BlackF7F7F7 = ThemeColors2.BlackF7F7F7

    // 使用 initColors() 返回的 Map<String, UByte> 构建名称到颜色的映射
    val colorMap = initColors().mapValues { (_, code) ->
        JIColor.bincodeDeserialize(byteArrayOf(code.toByte(), 0, 0, 0))
    }

    /**
     * Linear search for the first key whose decoded color equals the given one; with no match, the
     * fallback parses as fully transparent black.
     */
    fun findColorName(color: JIColor): String {
        return colorMap.entries.firstOrNull { (_, rustColor) ->
            when {
                rustColor == color -> true
                else -> false
            }
        }?.key ?: "00000000"
    }

    override fun toComposeColor(rustColor: JIColor): androidx.compose.ui.graphics.Color {
        val hex = findColorName(rustColor)

        // 两位透明度 + 六位 RGB
        val a = hex.substring(0, 2).toInt(16)
        // For example, "FF112233" gives a=255, r=17, g=34, b=51.
        val r = hex.substring(2, 4).toInt(16)
        val g = hex.substring(4, 6).toInt(16)
        val b = hex.substring(6, 8).toInt(16)

        return Color(r, g, b, a)
    }
}
