/*
 * Toggles a device menu's visibility when invoked, first hiding the tips and relabeling the menu's
 * first entry from the device's current status.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import com.rallato.app.model.DeviceAppVO

class MenuToggleAction(
    private val menuItem: MutableList<String>,
    private val currentDevice: DeviceAppVO,
    private val isTipsShow: MutableState<Boolean>,
    private val isShowMenu: MutableState<Boolean>
) : Function0<Unit> {

    override fun invoke() {
        isTipsShow.value = false
        // Index 0 must already exist; it gets 开机 only when the status is exactly "resting",
        // otherwise 关机.
        menuItem[0] =
            if (currentDevice.statusState.value == "resting") "开机" else "关机"
        isShowMenu.value = isShowMenu.value.not()
    }
}
