/*
 * String callback that ignores its argument and, in a coroutine, sends the switch-off command,
 * flips the open flag and clears the shutdown countdown.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.viewmodel.DeviceViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class OnDeviceNameClick(
    private val coroutineScope: CoroutineScope,
    private val model: DeviceViewModel,
    private val currentDevice: Ref.ObjectRef<DeviceAppVO>,
    private val isNeedOpenDevice: MutableState<Boolean>
) : (String) -> Unit {

    override fun invoke(p1: String) {
        coroutineScope.launch {
            // The device is read from the shared reference when the coroutine runs, so it uses
            // whichever device is assigned then.
            model.sendFunc(currentDevice.element.deviceId, "switchOnAndOff", "0")
            isNeedOpenDevice.value = !isNeedOpenDevice.value
            currentDevice.element.connectionInfo.delayShutdownCountdown.value = 0L
        }
    }
}
