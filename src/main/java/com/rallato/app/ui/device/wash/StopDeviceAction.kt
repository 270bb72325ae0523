/*
 * Confirm handler for stopping a device. It logs both modes, launches the power-off command,
 * records an analytics event and closes the dialog.
 */
package com.rallato.app.ui.device.wash

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.LogHelper
import com.rallato.app.helper.MobAgent
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class StopDeviceAction(
    private val currentDevice: DeviceAppVO,
    private val coroutineScope: CoroutineScope,
    private val currentMode: MutableState<DeviceModeClone>,
    private val deviceId: String,
    private val model: DeviceViewModel,
    private val isShowConfirmStart: MutableState<Boolean>,
) : Function1<Boolean, Unit> {
    /**
     * The Boolean passed in by the dialog is not read, so every confirm follows the same path.
     */
    override fun invoke(input: Boolean) {
        LogHelper.loge(
            "stop ============= currentmode " + currentMode.value + "    " + currentDevice.currentMode
        )

        // Fire-and-forget: the dialog closes below without waiting for the power-off to finish.
        coroutineScope.launch {
            powerOffCoroutine(deviceId, model)
        }

        val analyticsParams = mutableMapOf<String, String>()
        // Holds the number of bound devices, which is reported as the event's count.
        val hasDeviceBound = DeviceViewModel.INSTANTCE.uiState.device.bind_list.size
        analyticsParams["count"] = hasDeviceBound.toString()
        analyticsParams["deviceName"] = currentDevice.nickName
        // The mode parameter carries the work state's string form, not the mode name.
        analyticsParams["mode"] = currentDevice.workState.value.toString()

        MobAgent.onEvent("RALLATO_APP_HOME_DKP_MINIBAR", analyticsParams)

        isShowConfirmStart.value = false
    }
}
