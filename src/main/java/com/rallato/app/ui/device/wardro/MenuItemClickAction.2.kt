/*
 * Click handler for one menu row: stores its fixed index as the selection, then closes both the
 * menu and the notice.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState

private class MenuItemClickAction(
    private val index: Int,
    private val selectedMenuItem: MutableState<Int>,
    private val isShowMenu: MutableState<Boolean>,
    private val isShowNotice: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        selectedMenuItem.value = index
        isShowMenu.value = false
        isShowNotice.value = false
    }

}
