/*
 * Click handler that chooses, from the device's current work state, whether a press opens the
 * start-confirmation dialog or the appointment sheet.
 */
package com.rallato.app.ui.device.wash

import androidx.compose.runtime.MutableState
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AppointOrStartClick(
    private val currentDevice: DeviceAppVO,
    private val coroutineScope: CoroutineScope,
    private val isShowConfirmStart: MutableState<Boolean>,
    private val deviceId: String,
    private val isShowAppoint: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        // Working, paused or reserved devices need a confirmation first; every other state goes
        // straight to appointment.
        when (currentDevice.workState.value) {
            DeviceStatus.WORKING,
            DeviceStatus.PAUSED,
            DeviceStatus.INRESERVATION -> {
                isShowConfirmStart.value = true
            }

            else -> {
                // The refresh is launched without waiting, so the sheet opens at once while it
                // runs.
                coroutineScope.launch {
                    appointDeviceCoroutine(deviceId)
                }
                isShowAppoint.value = true
            }
        }
    }
}
