/*
 * When the device is running, sets the current mode's name to the device's tip text and refills
 * the mode list in place with its own items. It then logs the list's size and items, and always
 * logs both mode names.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone

class LogModeListEffect(
    private val currentDevice: DeviceAppVO,
    private val dishModeList: MutableState<MutableList<DeviceModeClone>>,
    private val currentMode: MutableState<DeviceModeClone>
) {
    operator fun invoke() {
        if(currentDevice.running){
            var oldDishModeList=dishModeList.value
            var newList:MutableList<DeviceModeClone> = mutableListOf()
            // The copy is needed because the old list is the same object cleared below; without it
            // the refill would add nothing back.
            newList.addAll(oldDishModeList)
            // The cast throws if the tip state holds a value that is not a String.
            currentMode.value.chineseName = currentDevice.tipState.value as String
            dishModeList.value.clear()
            dishModeList.value.addAll(newList)
            LogHelper.loge("2222222   size----------------"+dishModeList.value.size)
            dishModeList.value.forEach {
                LogHelper.loge("22222222   items----------------"+it)
            }
        }
        LogHelper.loge("modeList    currentUIstatus ------"+currentDevice.currentMode.chineseName + "--  ---"+currentMode.value.chineseName)

    }
}
