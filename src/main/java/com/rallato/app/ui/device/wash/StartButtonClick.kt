/*
 * Start/pause button handler that switches a device between working and paused, starts it from the
 * unused state, or blocks the press. Each acting branch first updates the device's observable
 * state, the global mock status and currentUIStatus synchronously, so the screen reflects the
 * change at once. Only then does it launch a coroutine that talks to the device. The lock check
 * runs before any state change, and states with no direct action fall through to the
 * start-confirmation dialog.
 */
package com.rallato.app.ui.device.wash

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.compose.runtime.MutableState
import com.rallato.app.component.ToastHelper
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.DeviceStatus
import com.rallato.app.viewmodel.DeviceViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class StartButtonClick(
    private val isLocked: Ref.ObjectRef<MutableState<Boolean>>,
    private val context: Context,
    private val vibrator: Vibrator,
    private val currentDevice: DeviceAppVO,
    private val coroutineScope: CoroutineScope,
    private val shake: MutableState<Boolean>,
    private val currentUIStatus: MutableState<Int>,
    private val model: DeviceViewModel,
    private val currentMode: MutableState<DeviceModeClone>,
    private val isShowConfirmStart: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        // While locked, the device state is left alone; the user gets a toast, a 500 ms vibration
        // and a shake animation instead.
        if (isLocked.element.value) {
            ToastHelper.showContextToast(context, "请先关闭童锁")

            // The value -1 is VibrationEffect.DEFAULT_AMPLITUDE, so the vibration uses the
            // device's default strength.
            val shakeEffect = VibrationEffect.createOneShot(500L, -1)
            vibrator.vibrate(shakeEffect)
            // The flag is flipped rather than set to true, so every blocked press retriggers the
            // shake.
            shake.value = !shake.value
            return
        }

        when (currentDevice.workState.value) {
            DeviceStatus.WORKING -> {
                val pausedState = DeviceStatus.PAUSED
                currentDevice.workState.value = pausedState
                AppHelper.mockStatus = pausedState
                currentDevice.hintState.value = "暂停中"
                currentUIStatus.value = pausedState.code
                // The pause command runs in the background after the screen already shows the
                // paused state.
                coroutineScope.launch {
                    PauseDeviceCoroutine(model, currentDevice, currentUIStatus)()
                }
            }

            DeviceStatus.INRESERVATION -> {
                ToastHelper.showContextToast(context, "预约中无法操作")
            }

            DeviceStatus.EXCEPTION -> {
                ToastHelper.showContextToast(context, "请先处理设备异常")
            }

            DeviceStatus.PAUSED -> {
                val workingState = DeviceStatus.WORKING
                currentDevice.workState.value = workingState
                AppHelper.mockStatus = workingState
                currentDevice.hintState.value = "工作中"
                currentUIStatus.value = workingState.code
                // Resuming mirrors the pause branch, but with the working state.
                coroutineScope.launch {
                    ActivateDeviceCoroutine(model, currentDevice)()
                }
            }

            DeviceStatus.UNUSED -> {
                if (currentDevice.workState.value == DeviceStatus.EXCEPTION) return

                val workingState = DeviceStatus.WORKING
                currentDevice.workState.value = workingState
                AppHelper.mockStatus = workingState
                currentDevice.hintState.value = "工作中"
                currentUIStatus.value = workingState.code
                currentDevice.running = true
                // The tip shows the timer text when one is set, and otherwise the mode's display
                // name.
                currentDevice.tipState.value =
                    if (currentDevice.timerState.value.length > 0)
                        currentDevice.timerState.value
                    else currentDevice.currentMode.chineseName

                coroutineScope.launch {
                    StartWorkCoroutine(
                        currentDevice,
                        model,
                        currentUIStatus,
                        currentMode
                    )()
                }
            }

            else -> {
                // Any other state asks for confirmation before starting.
                isShowConfirmStart.value = true
            }
        }
    }
}
