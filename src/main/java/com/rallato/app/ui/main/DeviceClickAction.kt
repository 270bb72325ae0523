/*
 * Turns a tap on a device card into an action chosen by the device's work state. Working non-stove
 * devices are paused, and working or running smoking stoves get a sendFunc call. Paused devices
 * are activated, and devices that are not running are only selected, with their tip text shown as
 * the mode name. Each branch except a running non-stove stores the tapped item into currentDevice
 * first, and the commands read the device id back from that state. Commands run in coroutines on
 * the given scope, while the not-running branch runs at once.
 */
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

class DeviceClickAction(
    private val item: DeviceAppVO,
    private val coroutineScope: CoroutineScope,
    private val currentDevice: MutableState<DeviceAppVO>,
    private val model: DeviceViewModel,
    private val currentModeName: MutableState<String>
) : () -> Unit {
    /**
     * The checks run in order: WORKING, then PAUSED, then the running flag. So a running device
     * whose state is neither WORKING nor PAUSED reaches the last branch.
     */
    override fun invoke(): Unit {
        if (item.workState.value == DeviceStatus.WORKING) {
            if (item.deviceType == DeviceType.SMOKING_STOVE) {
                coroutineScope.launch {
                    setCurrentDevice(currentDevice, item)
                    val tipState = getCurrentDevice(currentDevice).tipState.value as String
                    DeviceViewModel.INSTANTCE.sendFunc(
                            deviceId = getCurrentDevice(currentDevice).deviceId,
                            item.errorState.value as String,
                            "0"
                        )
                    // The result is read from the shared view model after sendFunc returns. Any
                    // value other than true (false or null) ends the coroutine, and the error code
                    // "4001" also raises the power-on failure flag.
                    if (DeviceViewModel.INSTANTCE.updateResult.value != true) {
                        if (DeviceViewModel.INSTANTCE.uiState.error_code == "4001") {
                            AppHelper.isShowPowerOnFail = true
                        }
                        return@launch
                    }
                    delay(1000L)
                    // values are read but not used
                    getCurrentDevice(currentDevice).workState.value
                    DeviceStatus
                }
            } else {
                coroutineScope.launch {
                    setCurrentDevice(currentDevice, item)
                    // Pause keeps the item's current mode.
                    model.sendCommand(
                            deviceId = getCurrentDevice(currentDevice).deviceId,
                            "pause",
                            item.currentMode.id,
                            Optional.empty()
                        )
                    }
            }
        } else if (item.workState.value == DeviceStatus.PAUSED) {
            coroutineScope.launch {
                setCurrentDevice(currentDevice, item)
                // Activation sends an empty mode id, unlike pause, which keeps the current mode.
                model.sendCommand(
                        deviceId = getCurrentDevice(currentDevice).deviceId,
                        "activate",
                        "",
                        Optional.empty()
                    )
                }
        } else if (!item.running) {
            // Nothing is sent here; only the selection and the displayed mode name change.
            setCurrentDevice(currentDevice, item)
            setCurrentModeName(currentModeName, item.tipState.value as String)
        } else {
            // A running device that is not a smoking stove is left untouched, and currentDevice is
            // not updated either.
            if (item.deviceType == DeviceType.SMOKING_STOVE) {
                coroutineScope.launch {
                    setCurrentDevice(currentDevice, item)
                    DeviceViewModel.INSTANTCE.sendFunc(
                            deviceId = getCurrentDevice(currentDevice).deviceId,
                            item.errorState.value as String,
                            "0"
                        )
                }
            }
        }

    }

}

private fun <T> getCurrentDevice(state: MutableState<T>) = state.value
private fun <T> setCurrentDevice(state: MutableState<T>, value: T) { state.value = value }
private fun <T> setCurrentModeName(state: MutableState<T>, value: T) { state.value = value }
