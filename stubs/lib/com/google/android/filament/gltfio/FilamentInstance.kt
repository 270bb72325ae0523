// Stand-in for Filament's glTF loader (com.google.android.filament.gltfio): one loaded model, with its material
// instances, its number of animations and its bounding box (min and max corner).
package com.google.android.filament.gltfio

import com.google.android.filament.Engine
import com.google.android.filament.MaterialInstance

class FilamentInstance(
    val engine: Engine,
    val materialInstances: Array<MaterialInstance>,
    val animationCount: Int,
    val boundingBoxMin: FloatArray,
    val boundingBoxMax: FloatArray,
)
