/*
 * Returns the same 500 ms float tween for every segment of an Int transition, ignoring the
 * segment; INSTANCE lets callers share one object.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween

class AlphaTweenSpec : (Transition.Segment<Int>) -> FiniteAnimationSpec<Float> {
    override fun invoke(seg: Transition.Segment<Int>): FiniteAnimationSpec<Float> {
        val spec = tween<Float>(500)
        return spec
    }

    companion object {
        @JvmField
        val INSTANCE = AlphaTweenSpec()
    }
}
