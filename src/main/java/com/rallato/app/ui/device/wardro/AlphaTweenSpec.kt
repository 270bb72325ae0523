package com.rallato.app.ui.device.wardro

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.n_2
import androidx.compose.runtime.q_2

/**
 * Gives every transition segment the same 500 ms tween, whatever its start and end states.
 */
class AlphaTweenSpec : (Transition.Segment<Int>, n_2, Int) -> FiniteAnimationSpec<Float> {
    override fun invoke(seg: Transition.Segment<Int>, comp: n_2, i: Int): FiniteAnimationSpec<Float> {
        comp.e(951757553)
        if (q_2.I()) {
            q_2.R(951757553, i, -1, "com.rallato.app.ui.device.wardro.CloakroomActivity.CkloaroomContent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CloakroomActivity.kt:808)")
        }
        val spec = tween<Float>(500)
        if (q_2.I()) {
            q_2.Q()
        }
        comp.P()
        return spec
    }

    /**
     * One shared INSTANCE is enough because the class holds no state.
     */
    companion object {
        @JvmField
        val INSTANCE = AlphaTweenSpec()
    }
}
