/*
 * Refreshes the first menu label from powerState before flipping the menu's visibility: "开机" when
 * resting, otherwise "关机". menuItem must be non-empty.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import com.rallato.app.model.Device2

class PowerMenuToggle(
    private val menuItem: MutableList<String>,
    private val currentDevice: Device2,
    private val isShowMenu: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        menuItem[0] = if (currentDevice.powerState.value == "resting") "开机" else "关机"
        setShowMenu(isShowMenu, !getShowMenu(isShowMenu))
    }
}
