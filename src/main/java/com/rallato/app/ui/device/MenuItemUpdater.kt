/*
 * Syncs the shared current mode and the open-needed flag from the device, then sets the first menu
 * entry to the power-on label while resting and to the power-off label otherwise.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import com.rallato.app.model.Device2
import com.rallato.app.model.ModeItem

// menuItem 更新协程任务
suspend fun MenuItemUpdater(currentDevice: Device2, menuItem: MutableList<String>, currentMode: MutableState<ModeItem>, isNeedOpenDevice: MutableState<Boolean>) {
    DishModeActivity.setCurrentMode(currentMode, currentDevice.currentMode)
    DishModeActivity.setNeedOpenDevice(isNeedOpenDevice, currentDevice.workState.value == "resting")
    // menuItem must hold at least one entry, or this index throws.
    menuItem[0] = if (currentDevice.workState.value == "resting") "开机" else "关机"
}
