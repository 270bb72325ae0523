/*
 * Registered as an always-enabled back handler, it consumes the system back press and only raises
 * the confirm-dialog flag.
 */
package com.rallato.app.ui.device

import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.MutableState

class BackPressCallback(
    private val showLogoutConfirmDialog: MutableState<Boolean>
) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        showLogoutConfirmDialog.value = true
    }
}
