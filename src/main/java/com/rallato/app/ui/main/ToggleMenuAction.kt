/*
 * Shows the menu when it is hidden and hides it when it is shown.
 */
package com.rallato.app.ui.main

import androidx.compose.runtime.MutableState

class ToggleMenuAction(private val isShowMenu: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
      isShowMenu.value = !isShowMenu.value
    }
}
