/*
 * Menu toggle that first relabels the first menu entry from the device status, then flips whether
 * the menu is shown.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState

import com.rallato.app.model.DeviceAppVO

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

internal class PowerMenuItemAction(
    private val menuItem: MutableList<String>,
    private val currentDevice: Ref.ObjectRef<DeviceAppVO>,
    private val isShowMenu: MutableState<Boolean>
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        // A "resting" device gets the power-on label and any other status gets power-off. The list
        // must already hold at least one item.
        menuItem[0] = if (currentDevice.element.statusState.value == "resting") "开机" else "关机"
        isShowMenu.value = !isShowMenu.value
    }
}
