/*
 * A confirm-button callback that powers the device off only when it is in an active status. In any
 * status, it hides the confirmation.
 */
package com.rallato.app.component

import androidx.compose.runtime.MutableState
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceStatus
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PowerOffConfirmAction(
    private val currentDevice: DeviceAppVO,
    private val coroutineScope: CoroutineScope,
    private val model: DeviceViewModel,
    private val currentModeId: String,
    private val currentUIStatus: MutableState<Int>,
    private val isShowCircleTime: MutableState<Boolean>,
    private val showTime: MutableState<Int>,
    private val isShowComfirmStart: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // 根据当前状态决定下一步
        val status: DeviceStatus = currentDevice.workState.value
        when (status) {
            // A reservation, working, paused or UV storage status starts PowerOffCoroutine; every
            // other status does nothing.
            DeviceStatus.INRESERVATION, DeviceStatus.WORKING, DeviceStatus.PAUSED, DeviceStatus.UVSTORAGE -> coroutineScope.launch {
                PowerOffCoroutine(
                    currentDevice,
                    model, currentModeId, currentUIStatus, isShowCircleTime, showTime)
            }

            else -> {}
        }
        // This runs right after launch returns, without waiting for the power-off work, so the
        // dialog closes in every status.
        isShowComfirmStart.value = false
    }
}
