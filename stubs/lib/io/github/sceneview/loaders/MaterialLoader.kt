// Stand-in for SceneView's material loader (io.github.sceneview.loaders): makes plain coloured material instances.
package io.github.sceneview.loaders

import android.content.Context
import androidx.compose.ui.graphics.Color
import com.google.android.filament.Engine
import com.google.android.filament.MaterialInstance
import dev.romainguy.kotlin.math.Float4
import io.github.sceneview.material.setColor

class MaterialLoader(val engine: Engine, val context: Context) {
    fun createColorInstance(color: Color): MaterialInstance =
        MaterialInstance("color").apply { setColor(Float4(color.red, color.green, color.blue, color.alpha)) }
}
