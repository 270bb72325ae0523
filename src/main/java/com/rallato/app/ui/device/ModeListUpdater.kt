/*
 * While the device is working, updates the shared current mode from the device's mode name and
 * refills the shared mode list with its own contents, logging the size and each entry. Both modes'
 * UI status are logged in every case.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.Device2
import com.rallato.app.model.ModeItem

// 模式列表更新协程任务
suspend fun ModeListUpdater(currentDevice: Device2, dishModeList: MutableState<MutableList<ModeItem>>, currentMode: MutableState<ModeItem>) {
    if (currentDevice.isWorking()) {
        // The copy is taken before the clear, since clearing first would leave nothing to add
        // back.
        val list = DishModeActivity.getDishModeList(dishModeList).toList()

        // modeName must hold a String, or this cast throws.
        DishModeActivity.getCurrentMode(currentMode).updateMode(currentDevice.modeName.value as String)
        DishModeActivity.getDishModeList(dishModeList).clear()
        DishModeActivity.getDishModeList(dishModeList).addAll(list)

        LogHelper.loge("2222222   size----------------" + DishModeActivity.getDishModeList(dishModeList).size)
        DishModeActivity.getDishModeList(dishModeList).forEach { items: ModeItem ->
            LogHelper.loge("22222222   items----------------$items") }
    }
    LogHelper.loge(
        "modeList    currentUIstatus ------" + currentDevice.currentMode
            .uiStatus + "--  ---" + DishModeActivity.getCurrentMode(currentMode).uiStatus
    )
}
