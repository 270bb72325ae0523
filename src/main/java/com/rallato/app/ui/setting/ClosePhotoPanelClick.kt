/*
 * Hides the photo panel by clearing its shared showPicture flag on click.
 */
package com.rallato.app.ui.setting

import androidx.compose.runtime.MutableState

class ClosePhotoPanelClick(
    private val showPicture: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showPicture.value = false
    }
}
