/*
 * Ignores the value it is given and sets the alpha state back to 1.0, fully opaque.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState

class ResetAlphaAction(private val alphas: MutableState<Float>): (Float) -> Unit {

    override fun invoke(value: Float) {
        CloakroomActivity.writeFloatStateWrapper(alphas, 1.0f)
    }

}
