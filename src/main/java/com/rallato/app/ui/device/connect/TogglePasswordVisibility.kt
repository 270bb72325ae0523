/*
 * Flips the shared password-visibility flag on each call, so two calls restore the starting value.
 */
package com.rallato.app.ui.device.connect

import androidx.compose.runtime.MutableState

internal class TogglePasswordVisibility(
    private val passwordVisibilityState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        passwordVisibilityState.value = !passwordVisibilityState.value
    }
}
