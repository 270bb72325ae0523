/*
 * Opens the menu by setting the shared flag to true when invoked as a callback.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

class ShowMenuAction (
    val isShowMenu: MutableState<Boolean>
) : () -> Unit {
    fun invoke2() {
        isShowMenu.value = true
    }

    override fun invoke() {
        invoke2()
    }
}
