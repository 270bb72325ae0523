/*
 * Decides what tapping start does from the device's current work state: an active device gets the
 * start confirmation dialog, any other state triggers a request coroutine and opens the
 * appointment dialog.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class StartOrAppointAction(
    private val currentDevice: DeviceAppVO,
    private val coroutineScope: CoroutineScope,
    private val isShowComfirmStartDelegate: MutableState<Boolean>,
    private val deviceId: String,
    private val isShowAppointDelegate: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        when (currentDevice.workState.value) {
            DeviceStatus.WORKING,
            DeviceStatus.PAUSED,
            DeviceStatus.INRESERVATION,
            -> {
                writeIsShowComfirmStart(isShowComfirmStartDelegate, true)
            }
            else -> {
                // Fire-and-forget: the appointment dialog opens at once, without waiting for the
                // request to finish.
                coroutineScope.launch {
                    ProvinceRequestCoroutine(deviceId)(this)
                }
                writeIsShowAppoint(isShowAppointDelegate, true)
            }
        }
    }
}
