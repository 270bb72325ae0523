/*
 * Flips the password visibility flag by reading its current value and writing the opposite through
 * ChooseWIFIActivity's accessors.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

internal class TogglePasswordVisibility(
    private val passwordVisibility: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        ChooseWIFIActivity.setPasswordVisible(
            passwordVisibility,
            !ChooseWIFIActivity.isPasswordVisible(passwordVisibility)
        )
    }
}
