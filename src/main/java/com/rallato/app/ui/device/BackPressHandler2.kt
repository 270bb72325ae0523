package com.rallato.app.ui.device

import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.MutableState

/**
 * Back press handler that shows the logout confirmation dialog
 */
internal class BackPressHandler2(
    private val showLogoutConfirmDialog: MutableState<Boolean>
) : OnBackPressedCallback(true) {

    /**
     * Consumes back presses and asks for logout confirmation instead of leaving the screen.
     */
    override fun handleOnBackPressed() {
        showLogoutConfirmDialog.value = true
    }
}
