/*
 * Callback that closes the home menu by setting its shared flag false.
 */
package com.rallato.app.ui.main

import androidx.compose.runtime.MutableState

class HideMenuAction(
    private val isShowMenu: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        isShowMenu.value = false
    }
}
