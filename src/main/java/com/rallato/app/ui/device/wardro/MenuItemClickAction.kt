/*
 * Records the chosen menu index and closes the menu. Only index 0 also sets the notice flag to
 * true; other indexes leave that flag as it was.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState

class MenuItemClickAction(
    private val index: Int,
    private val selecMenuItem: MutableState<Int>,
    private val isShowMenu: MutableState<Boolean>,
    private val isShowNotice: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() :Unit{
        CloakFilterResultActivity.setSelecMenuItem(selecMenuItem, index)
        CloakFilterResultActivity.setIsShowMenu(isShowMenu, false)
        if (index == 0) {
            CloakFilterResultActivity.setIsShowNotice(isShowNotice, true)
        }
    }
}
