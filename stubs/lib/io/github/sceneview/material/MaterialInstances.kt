// Stand-in for SceneView's material helpers (io.github.sceneview.material): sets a material's base colour.
package io.github.sceneview.material

import com.google.android.filament.MaterialInstance
import dev.romainguy.kotlin.math.Float4

fun MaterialInstance.setColor(color: Float4) = setParameter("baseColorFactor", color.x, color.y, color.z, color.w)
