/*
 * Sends "power_on" or "power_off" depending on the flag and then inverts the flag, so the next
 * call sends the opposite command. It then records an analytics event carrying the device's
 * nickname.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.MobAgent
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.viewmodel.DeviceViewModel
import java.util.Optional

class ToggleOpenDeviceAction(
    private val model: DeviceViewModel,
    private val currentDevice: DeviceAppVO,
    private val isNeedOpenDeviceState: MutableState<Boolean>,
) {

    suspend operator fun invoke() {
        model.sendCommand(
            currentDevice.deviceId,
            if (isNeedOpenDeviceState.value) {
                "power_on"
            } else {
                "power_off"
            },
            "",
            Optional.empty(),
        )
        // The flag is inverted only after the suspending `sendCommand` returns, and this happens
        // without checking the result.
        isNeedOpenDeviceState.value = !isNeedOpenDeviceState.value

        val map = mutableMapOf<String, String>()
        map["deviceName"] = currentDevice.nickName
        MobAgent.onEvent("RALLATO_APP_XHSB_GD_GJ", map)
    }
}
