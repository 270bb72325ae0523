// Stand-in for Filament (com.google.android.filament): a texture that keeps the bitmap uploaded to each mip level.
package com.google.android.filament

import android.graphics.Bitmap

/**
 * Filament builds textures through Texture.Builder instead.
 */
class Texture(val width: Int, val height: Int, val levels: Int = 1) {
    internal val images = arrayOfNulls<Bitmap>(levels)
    var isDestroyed: Boolean = false
        internal set
}
