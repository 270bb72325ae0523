/*
 * Callback that closes the app-version prompt by setting its shared flag false.
 */
package com.rallato.app.ui.main

import androidx.compose.runtime.MutableState

class HideAppLowerAction(
    private val showAppLower: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showAppLower.value = false
    }
}
