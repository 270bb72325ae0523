/*
 * Gives an angle from 0 to 360 for a spinning icon. An Animatable is driven by a LaunchedEffect
 * keyed on isRotating.
 */
package com.rallato.app.component

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember

/** Turns a full circle every [durationMillis] ms while [isRotating] holds, and rests at 0 otherwise. */
@Composable
fun rememberRotatingAngle(isRotating: Boolean, durationMillis: Int = 1000): Float {
    val angle = remember { Animatable(0f) }
    LaunchedEffect(isRotating) {
        // Snapping to 0 on every change means that stopping leaves the angle at 0, even in the
        // middle of a turn.
        angle.snapTo(0f)
        // isRotating is fixed for this run of the effect, so the loop ends only when a new key
        // cancels the effect. Each turn snaps from 360 back to 0.
        while (isRotating) {
            angle.animateTo(360f, tween(durationMillis, easing = LinearEasing))
            angle.snapTo(0f)
        }
    }
    return angle.value
}
