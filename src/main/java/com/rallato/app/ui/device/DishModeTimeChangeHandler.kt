/*
 * Reacts to a status chosen together with a time. UNUSED launches DishModePowerOffCoroutine for
 * the current device. INRESERVATION starts a reservation through the shared DeviceViewModel and
 * then either refreshes the device or flags a power-on failure. Any other status does nothing.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.Device2
import com.rallato.app.model.DeviceStatus
import com.rallato.app.model.ModeItem
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DishModeTimeChangeHandler(
    private val coroutineScope: CoroutineScope,
    private val currentDevice: Device2,
    private val currentMode: MutableState<ModeItem>,
    private val isWorkingFront: MutableState<Boolean>
): Function4<Int, String, String, Boolean, Unit> {

    override fun invoke(status: Int, hour: String, minte: String, isToday: Boolean) {
        if (status == DeviceStatus.UNUSED.code) {
            coroutineScope.launch {
                DishModePowerOffCoroutine(currentDevice, currentMode, isWorkingFront)
            }
        } else if (status == DeviceStatus.INRESERVATION.code) {
            coroutineScope.launch {
                // The reservation uses the id of the mode held in currentMode when the coroutine
                // runs, and passes hour and minte on unchanged.
                DeviceViewModel.INSTANTCE.startReservation(
                    currentDevice.deviceId,
                    hour,
                    minte,
                    isToday,
                    DishModeActivity.getCurrentMode(currentMode).userDeviceModeId,
                    Device2.operationMapProcess().toMutableList()
                )

                // With power on, it waits 2000 ms before fetchDevice so the device is read again
                // after the reservation. A false or null powerState falls through to the
                // error-code check instead.
                if(DeviceViewModel.INSTANTCE.powerState.value == true) {
                    delay(2000)
                    DeviceViewModel.INSTANTCE.fetchDevice(currentDevice.deviceId)
                } else {
                   // "4001": the device could not be powered on
                   if( DeviceViewModel.INSTANTCE.lastResponse.error_code == "4001" ) {
                       AppHelper.showPowerOnFail = true
                   }
                }
            }
        }
    }
}
