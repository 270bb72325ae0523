package app.render.filament

import android.graphics.Bitmap
import com.google.android.filament.Engine
import com.google.android.filament.Texture
import com.google.android.filament.android.TextureHelper

/**
 * 直接将 android.graphics.Bitmap 上传到纹理
 *
 * @param engine Filament 引擎实例
 * @param bitmap 要上传的 Bitmap 对象
 * @param level 纹理的 MIP 等级，默认为 0
 */
fun Texture.uploadBitmap(
    engine: Engine,
    bitmap: Bitmap,
    level: Int = 0
) {
    // The level picks the mip level that receives the pixels; 0 is the base level.
    TextureHelper.setBitmap(engine, this, level, bitmap)
}
