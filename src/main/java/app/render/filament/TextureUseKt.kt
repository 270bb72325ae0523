package app.render.filament

import com.google.android.filament.Engine
import com.google.android.filament.Texture

/**
 * 使用纹理并在使用后释放
 *
 * @param engine Filament 引擎实例
 * @param block 使用纹理的代码块，接收当前纹理作为参数
 * @return 代码块的返回值
 */
inline fun <T> Texture.useTexture(
    engine: Engine,
    block: Texture.() -> T
): T {
    // 执行用户代码块
    val result = this.block()
    // 使用完毕后销毁纹理
    engine.destroyTexture(this)
    // The texture is destroyed before returning, so the result must not keep or use it.
    return result
}
