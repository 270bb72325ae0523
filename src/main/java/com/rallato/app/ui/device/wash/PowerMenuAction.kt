/*
 * Opens or closes the device menu after first setting the label of entry 0 to one of two fixed
 * strings, chosen by whether the device status is "resting".
 */
package com.rallato.app.ui.device.wash

import androidx.compose.runtime.MutableState
import com.rallato.app.model.DeviceAppVO

internal class PowerMenuAction(
    private val menuItem: MutableList<String>,
    private val currentDevice: DeviceAppVO,
    private val isShowMenu: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        menuItem[0] = if (currentDevice.statusState.value == "resting") "\u5f00\u673a" else "\u5173\u673a"
        WashModeListActivity.setStateBoolFlagAlt(isShowMenu, !WashModeListActivity.getStateBoolFlagDelegate(isShowMenu))
    }
}
