/*
 * Handles a tap on the device status area. When child lock is on, it refuses the tap: it shows a
 * toast, vibrates and shakes. Otherwise it flips the top action state and switches the device
 * between working and paused. The new status and text go into the Device2 states and
 * AppHelper.setMockStatus right away. The matching command is then sent to DeviceViewModel in a
 * coroutine on the given scope, so the UI shows the new status before the command completes.
 */
package com.rallato.app.ui.device

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.compose.runtime.MutableState
import com.rallato.app.component.ToastHelper
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.Device2
import com.rallato.app.model.DeviceStatus
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DeviceStatusClick(
    private val currentDevice: Device2,
    private val context: Context,
    private val vibrator: Vibrator,
    private val coroutineScope: CoroutineScope,
    private val shake: MutableState<Boolean>,
    private val isShowTopAction: MutableState<Boolean>,
    private val model: DeviceViewModel
) : () -> Unit {
    override fun invoke() {
        // The child lock check comes first, so a locked device never changes its status or top
        // action state here.
        if (currentDevice.childLockState.value) {
            ToastHelper.show(
                context,
                "请先关闭童锁"
            )

            val vibrationEffect = VibrationEffect.createOneShot(
                500,
                VibrationEffect.DEFAULT_AMPLITUDE
            )
            // One 500 ms vibration at default amplitude.
            vibrator.vibrate(vibrationEffect)

            // The shake state is flipped rather than set to true, so every locked tap changes the
            // value, even when taps repeat.
            setShake(shake, !getShake(shake))
        } else {
            // This toggle runs for every status, including EXCEPTION and unmatched ones, before
            // the status switch.
            setShowTopAction(isShowTopAction, !getShowTopAction(isShowTopAction))
            when (currentDevice.statusState.value) {
                DeviceStatus.WORKING -> {
                    currentDevice.statusState.value = DeviceStatus.PAUSED
                    // The !! cannot throw, because the value was just assigned PAUSED.
                    AppHelper.setMockStatus(currentDevice.statusState.value!!)
                    currentDevice.statusText.value = "暂停中"
                    coroutineScope.launch {
                        model.sendCommand(
                            currentDevice.deviceId,
                            "pause",
                            true
                        )
                    }
                }

                DeviceStatus.PAUSED -> {
                    currentDevice.statusState.value = DeviceStatus.WORKING
                    AppHelper.setMockStatus(currentDevice.statusState.value!!)
                    currentDevice.statusText.value = "工作中"
                    coroutineScope.launch {
                        model.sendCommand(
                            currentDevice.deviceId,
                            "activate",
                            true
                        )
                    }
                }

                // An exception status only shows a toast and sends no command.
                DeviceStatus.EXCEPTION -> {
                    ToastHelper.show(
                        context,
                        "请先处理设备异常"
                    )
                }

                else -> {}
            }
        }
    }
}
