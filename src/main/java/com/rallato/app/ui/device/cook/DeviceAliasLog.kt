/*
 * Logs the device's statusState. It then sets isNeedOpenDevice through setBooleanCollapsed to
 * whether that state equals "resting".
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceAppVO

/**
 * 记录设备别名，并更新是否需要开机
 */
internal fun deviceAliasLog(
    currentDevice: DeviceAppVO,
    isNeedOpenDevice: MutableState<Boolean>
) {
    // The label names deviceAlais, but the value printed is statusState.
    LogHelper.loge("-----------launched------------ currentDevice.deviceAlais.value = ${currentDevice.statusState.value}")
    CookDetailActivity.setBooleanCollapsed(
        isNeedOpenDevice,
        currentDevice.statusState.value == "resting"
    )
}
