/*
 * Clears the same showPicture flag as ClosePhotoPanelClick, for the dismiss path.
 */
package com.rallato.app.ui.setting

import androidx.compose.runtime.MutableState

class ClosePhotoPanelDismiss(
    private val showPicture: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showPicture.value = false
    }
}
