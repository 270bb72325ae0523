// Stand-in for Filament's Android helpers (com.google.android.filament.android): uploads a Bitmap into a texture level.
package com.google.android.filament.android

import android.graphics.Bitmap
import com.google.android.filament.Engine
import com.google.android.filament.Texture

object TextureHelper {
    @JvmStatic
    fun setBitmap(engine: Engine, texture: Texture, level: Int, bitmap: Bitmap) {
        check(engine.isValid && !texture.isDestroyed) { "Engine or texture destroyed" }
        require(level in 0 until texture.levels) { "No mip level $level" }
        val width = maxOf(1, texture.width shr level)
        val height = maxOf(1, texture.height shr level)
        require(bitmap.width == width && bitmap.height == height) {
            "Bitmap is ${bitmap.width}x${bitmap.height}, level $level needs ${width}x$height"
        }
        texture.images[level] = bitmap.copy(Bitmap.Config.ARGB_8888, false)
    }
}
