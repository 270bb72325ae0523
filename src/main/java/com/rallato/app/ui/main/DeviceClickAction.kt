package com.rallato.app.ui.main

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceStatus
import com.rallato.app.model.DeviceType
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Optional

/**
 * Click handler for a device card, chosen by workState: WORKING pauses (smoking stoves reset the
 * error tip instead), PAUSED activates, not running only selects it.
 */
class DeviceClickAction(
    private val item: DeviceAppVO,
    private val coroutineScope: CoroutineScope,
    private val currentDevice: MutableState<DeviceAppVO>,
    private val model: DeviceViewModel,
    private val currentModeName: MutableState<String>
) : () -> Unit {
    override fun invoke(): Unit {
        if (item.workState.value == DeviceStatus.WORKING) {
            if (item.deviceType == DeviceType.SMOKING_STOVE) {
                coroutineScope.launch {
                    val tipState = currentDevice.value.tipState.value as String
                    DeviceViewModel.INSTANTCE.sendFunc(
                            currentDevice.value.deviceId,
                            item.errorState.value as String,
                            "0"
                        )
                    // A null power state also counts as off. Stop here, showing the power-on
                    // failure prompt only for error code "4001".
                    if (DeviceViewModel.INSTANTCE.updateResult.value != true) {
                        if (DeviceViewModel.INSTANTCE.uiState.error_code == "4001") {
                            AppHelper.isShowPowerOnFail = true
                        }
                        return@launch
                    }
                    delay(1000L)
                    // values are read but not used
                    currentDevice.value.workState.value
                    DeviceStatus
                }
            } else {
                coroutineScope.launch {
                    // Select the item first so currentDevice holds the item's deviceId for
                    // the command below.
                    currentDevice.value = item
                    // Pause keeps the item's current mode.
                    model.sendCommand(
                            currentDevice.value.deviceId,
                            "pause",
                            item.currentMode.id,
                            Optional.empty()
                        )
                    }
            }
        } else if (item.workState.value == DeviceStatus.PAUSED) {
            coroutineScope.launch {
                currentDevice.value = item
                // Activate sends an empty modeName.
                model.sendCommand(
                        currentDevice.value.deviceId,
                        "activate",
                        "",
                        Optional.empty()
                    )
                }
        } else if (!item.running) {
            // Selecting only, with no command sent. The tipState cast throws if the value is not a
            // String.
            currentDevice.value = item
            currentModeName.value = item.tipState.value as String
        } else {
            // Running but neither working nor paused: only smoking stoves reset the error tip to
            // "0".
            if (item.deviceType == DeviceType.SMOKING_STOVE) {
                coroutineScope.launch {
                    DeviceViewModel.INSTANTCE.sendFunc(
                            currentDevice.value.deviceId,
                            item.errorState.value as String,
                            "0"
                        )
                }
            }
        }

    }

}
