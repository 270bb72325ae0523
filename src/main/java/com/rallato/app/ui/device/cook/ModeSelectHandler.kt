/*
 * Handles the status chosen on the mode panel. An UNUSED code launches powerOffCoroutine for the
 * current device and mode. An INRESERVATION code books the current mode for the given hour, minute
 * and day through the shared DeviceViewModel instance. Any other code does nothing. Both branches
 * run in coroutines on the given scope, so invoke returns before either finishes.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.DeviceStatus
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 模式面板所选状态的处理(UNUSED, 预约)
 */
class ModeSelectHandler(
    private val scope: CoroutineScope,
    private val currentDevice: DeviceAppVO,
    private val currentMode: MutableState<DeviceModeClone>,
    private val isWorkingFront: MutableState<Boolean>,
) : Function4<Int, String, String, Boolean, Unit> {

    override fun invoke(it: Int, hour: String, minte: String, isToday: Boolean) {
        if (it == DeviceStatus.UNUSED.code) {
            scope.launch {
                powerOffCoroutine(currentDevice, currentMode, isWorkingFront)
            }
        } else if (it == DeviceStatus.INRESERVATION.code) {
            // The reservation passes the current mode's id and a mutable copy of the list built by
            // operationMapProcess.
            scope.launch {
                DeviceViewModel.INSTANTCE.reserveMode(
                    currentDevice.deviceId,
                    hour,
                    minte,
                    isToday,
                    currentMode.value.modeId,
                    DeviceAppVO.operationMapProcess().toMutableList()
                )
                // When connected, a fixed 2000 ms pause comes between the reservation request and
                // the device refresh.
                if (DeviceViewModel.INSTANTCE.connectedState.value == true) {
                    delay(2000)
                    DeviceViewModel.INSTANTCE.refreshDevice(currentDevice.deviceId)
                } else {
                    // When not connected, the power-on failure flag is raised only for an
                    // error_code of exactly "4001". Any other code leaves the flag unset.
                    if (DeviceViewModel.INSTANTCE.response.error_code == "4001") {
                        AppHelper.setShowPowerOnFail(true)
                    }
                }
            }
        }
    }
}
