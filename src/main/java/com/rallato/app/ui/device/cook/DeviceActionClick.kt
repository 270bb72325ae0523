/*
 * Handles the main start/stop button of a device page. A set child lock blocks the tap with a
 * toast, a vibration and a flip of the shake flag. Otherwise the work state decides. WORKING is
 * stopped and UNUSED is started optimistically: state fields and UI status change first, then the
 * command runs in a coroutine and is rolled back if the view model's onlineState is not true
 * afterwards. Reservation and exception states only show a toast, and any other state opens the
 * start confirmation.
 */
package com.rallato.app.ui.device.cook

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.compose.runtime.MutableState
import com.rallato.app.component.ToastHelper
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceStatus
import com.rallato.app.model.RecipeData
import com.rallato.app.viewmodel.DeviceViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DeviceActionClick(
    private val isLocked: Ref.ObjectRef<MutableState<Boolean>>,
    private val context: Context,
    private val vibrator: Vibrator,
    private val currentDevice: DeviceAppVO,
    private val coroutineScope: CoroutineScope,
    private val shake: MutableState<Boolean>,
    private val currentUIStatus: MutableState<Int>,
    private val model: DeviceViewModel,
    private val currentFunc: MutableState<RecipeData>,
    private val isShowComfirmStart: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        if (isLocked.element.value) {
            ToastHelper.showContextToast(context, "请先关闭童锁")
            // Vibrates for 500 ms; -1 is VibrationEffect.DEFAULT_AMPLITUDE.
            val vibrationEffect = VibrationEffect.createOneShot(500, -1)
            vibrator.vibrate(vibrationEffect)
            // Flipping shake instead of setting it means every blocked tap changes the value, even
            // repeated ones.
            shake.value = !shake.value
            return
        }

        when (currentDevice.workState.value) {
            DeviceStatus.WORKING -> {
                currentDevice.workState.value = DeviceStatus.UNUSED
                currentDevice.hintState.value = "休息中"
                currentUIStatus.value = DeviceStatus.UNUSED.uiStatus
                coroutineScope.launch {
                    // Sends switchOnAndOff with "0". Success is judged only by model.onlineState
                    // once this call returns.
                    model.runCommand(currentDevice.deviceId, "switchOnAndOff", "0")
                    // Command not confirmed: restore the working state
                    if (model.onlineState.value != true) {
                        currentDevice.workState.value = DeviceStatus.WORKING
                        AppHelper.setMockStatus(DeviceStatus.WORKING)
                        currentDevice.hintState.value = "运行中"
                        currentUIStatus.value = DeviceStatus.WORKING.uiStatus
                    }
                }
            }

            DeviceStatus.INRESERVATION -> {
                ToastHelper.showContextToast(context, "预约中无法操作")
            }

            DeviceStatus.EXCEPTION -> {
                ToastHelper.showContextToast(context, "请先处理设备异常")
            }

            DeviceStatus.UNUSED -> { // 待机转工作
                if (currentDevice.workState.value == DeviceStatus.EXCEPTION) return
                currentDevice.workState.value = DeviceStatus.WORKING
                AppHelper.setMockStatus(DeviceStatus.WORKING)
                currentDevice.hintState.value = "工作中"
                currentUIStatus.value = DeviceStatus.WORKING.uiStatus
                currentDevice.isRunning = true
                // Uses the timer recipe's name, or the current mode's name when that is empty.
                // timerState.value must be a RecipeData or the cast throws.
                currentDevice.tipState.value =
                    if ((currentDevice.timerState.value as RecipeData).name.isNotEmpty()) {
                        ((currentDevice.timerState.value as RecipeData).name)
                    } else {
                        currentDevice.currentMode.modeName
                    }
                coroutineScope.launch {
                    currentUIStatus.value = DeviceStatus.WORKING.uiStatus
                    // counterState.value must be a Number and is truncated, so 12.7 becomes "12".
                    currentDevice.remainTimeState.value =
                        ( (currentDevice.counterState.value as Number).toInt()).toString()
                    // The command name is the selected function's chineseName. Its content joins
                    // each mode's value2 with commas, so values 180 and 30 give "180,30".
                    val name = currentFunc.value.chineseName
                    val content =
                        currentFunc.value.deviceModeVOList.joinToString(",") { it.value2.toString() }
                    model.runCommand(
                        currentDevice.deviceId,
                        name, content,
                    )
                    if (model.onlineState.value != true) {
                        if (DeviceViewModel.INSTANTCE.lastResult.error_code == "4001") {

                        }
                        // Failure undoes the start: mock status, UI status, work state, hint and
                        // isRunning return to idle values, and the refresh is skipped.
                        AppHelper.setMockStatus(DeviceStatus.UNUSED)
                        currentUIStatus.value = DeviceStatus.UNUSED.uiStatus
                        currentDevice.workState.value = DeviceStatus.UNUSED
                        currentDevice.hintState.value = "待机中"
                        currentDevice.isRunning = false
                        return@launch
                    }
                    // Only the success path gets here, so the status reload starts 3000 ms after
                    // the command returns.
                    delay(3000)
                    model.refreshStatus(currentDevice.deviceId)
                }
            }

            else -> {
                isShowComfirmStart.value = true
            }
        }
    }
}
