/*
 * Back-press callback, enabled from construction, that sets the shared logout-confirm dialog flag
 * instead of letting the system navigate back.
 */
package com.rallato.app.ui.device.cook

import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.MutableState

class BackPressHandler(
    private val showLogoutConfirmDialog: MutableState<Boolean>
) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        showLogoutConfirmDialog.value = true
    }
}
