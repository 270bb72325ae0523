// Stand-in for SceneView's Compose transitions (io.github.sceneview.animation): a rotation animated per axis.
package io.github.sceneview.animation

import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.animateFloat
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import io.github.sceneview.math.Rotation

object Transition {
    @Composable
    fun InfiniteTransition.animateRotation(
        initialValue: Rotation,
        targetValue: Rotation,
        animationSpec: InfiniteRepeatableSpec<Float>,
    ): State<Rotation> {
        val x = animateFloat(initialValue.x, targetValue.x, animationSpec, "RotationX")
        val y = animateFloat(initialValue.y, targetValue.y, animationSpec, "RotationY")
        val z = animateFloat(initialValue.z, targetValue.z, animationSpec, "RotationZ")
        return remember { derivedStateOf { Rotation(x.value, y.value, z.value) } }
    }
}
