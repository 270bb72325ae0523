// Stand-in for SceneView's math names (io.github.sceneview.math): positions, rotations (degrees) and sizes are
// 3-component vectors.
package io.github.sceneview.math

import dev.romainguy.kotlin.math.Float3

typealias Position = Float3
typealias Rotation = Float3
typealias Size = Float3
typealias Scale = Float3
