/*
 * Each call reads the visibility flag through ChooseWIFIActivity and stores its negation, so
 * repeated calls alternate between shown and hidden.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

internal class ToggleVisibilityAlt(
    private val passwordVisibility: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        ChooseWIFIActivity.setPasswordVisible(
            passwordVisibility,
            !ChooseWIFIActivity.isPasswordVisible(passwordVisibility)
        )
    }
}
