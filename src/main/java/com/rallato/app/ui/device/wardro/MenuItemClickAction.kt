package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.t1_2

class MenuItemClickAction(
    private val index: Int,
    private val selecMenuItem: t1_2,
    private val isShowMenu: t1_2,
    private val isShowNotice: t1_2
) : () -> Unit {
    /**
     * Records the chosen index and always hides the menu. Only index 0 also shows the notice.
     */
    override fun invoke() :Unit{
        CloakFilterResultActivity.setSelecMenuItem(selecMenuItem, index)
        CloakFilterResultActivity.setIsShowMenu(isShowMenu, false)
        if (index == 0) {
            CloakFilterResultActivity.setIsShowNotice(isShowNotice, true)
        }
    }
}
