/*
 * Flips the password-visibility flag each time it runs; its body is the same as
 * TogglePasswordVisibility.
 */
package com.rallato.app.ui.device.connect

import androidx.compose.runtime.MutableState

internal class TogglePasswordVisibilityAction(
    private val passwordVisibilityState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        passwordVisibilityState.value = !passwordVisibilityState.value
    }
}
