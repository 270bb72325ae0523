/*
 * Handles taps on the third button by branching on the current device status. A working device
 * asks to confirm a pause, unless the child lock is on, in which case the tap gets a toast, a
 * vibration and a shake. A paused device resumes, exception and reservation states only show a
 * toast, and an unused or ended device starts in the current mode. The start path sets the working
 * UI state first inside a coroutine, sends activate, and then rolls back or goes on according to
 * the view model's update result before refreshing the device.
 */
package com.rallato.app.ui.device

import android.content.Context

import androidx.compose.runtime.MutableState

import com.rallato.app.component.ToastHelper
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.helper.MobAgent
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.DeviceStatus
import com.rallato.app.viewmodel.DeviceViewModel

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import java.util.Optional

/**
 * 第三个按钮的点击逻辑（按设备状态运行/暂停确认/继续运行）
 */
internal class StatusButtonClick(
    private val statusEnum: Ref.ObjectRef<MutableState<DeviceStatus>>,
    private val scope: CoroutineScope,
    private val context: Context,
    private val isLocked: Ref.ObjectRef<MutableState<Boolean>>,
    private val isShowLoading: MutableState<Boolean>,
    private val isTipsShow: MutableState<Boolean>,
    private val currentDevice: DeviceAppVO,
    private val model: DeviceViewModel,
    private val activity: ProgramActivity,
    private val currentUIStatus: MutableState<Int>,
    private val currentMode: MutableState<DeviceModeClone>,
    private val isShowPowerOnFail: MutableState<Boolean>,
    private val isPreWash: MutableState<Boolean>,
    private val isChangedShowTime: MutableState<String>,
    private val shake: MutableState<Boolean>,
    private val isShowComfirmStart: MutableState<Boolean>,
    private val isConfirmPaused: MutableState<Boolean>,
    private val isWorkingAnimaiPlay: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        LogHelper.loge(" bug location -- 第三个按钮 statusEnum.value ===== ${statusEnum.element.value}")
        // Taps are ignored while isShowLoading is set, which the start path raises until its
        // command result is known.
        if (isShowLoading.value == true) return
        isTipsShow.value = false
        LogHelper.loge(" button click statusEnum.value = ${statusEnum.element.value}")
        when (statusEnum.element.value) {
            DeviceStatus.WORKING -> {
                LogHelper.loge("bug location -- working ----------")
                // The lock blocks pausing; shake is flipped rather than set, so each blocked tap
                // changes it and can retrigger the shake.
                if (isLocked.element.value) {
                    ToastHelper.showContextToast(context, "请先关闭童锁")
                    val vibrator = context.getSystemService(android.content.Context.VIBRATOR_SERVICE) as android.os.Vibrator
                    vibrator.vibrate(android.os.VibrationEffect.createOneShot(500, android.os.VibrationEffect.DEFAULT_AMPLITUDE))
                    shake.value = !shake.value
                    return
                }
                // No pause command is sent here; only the confirmation flags are raised.
                isShowComfirmStart.value = true
                isConfirmPaused.value = true
            }
            DeviceStatus.PAUSED -> {
                LogHelper.loge("bug location -- paused")
                // The UI shows working at once, before the launched activate command runs, and
                // this branch never rolls it back.
                currentUIStatus.value = DeviceStatus.WORKING.code
                scope.launch {
                    model.sendCommand(currentDevice.deviceId, "activate")
                }
                isWorkingAnimaiPlay.value = true
            }
            DeviceStatus.EXCEPTION -> {
                LogHelper.loge("bug location --  expetion")
                ToastHelper.showContextToast(context, "请先处理设备异常")
            }
            DeviceStatus.INRESERVATION -> {
                LogHelper.loge("bug location -- inresevation")
                ToastHelper.showContextToast(context, "预约中无法操作")
            }
            DeviceStatus.UNUSED, DeviceStatus.ENDED -> {
                // All start-path state changes happen in the coroutine, while the usage event
                // below is recorded without waiting for the command.
                scope.launch {
                    currentUIStatus.value = DeviceStatus.WORKING.code
                    statusEnum.element.value = DeviceStatus.WORKING
                    isShowLoading.value = true
                    // The shown remaining time is reset to the counter value as text.
                    currentDevice.remainTimeState.value = currentDevice.counterState.value.toString()
                    val mode = currentMode.value
                    LogHelper.loge("bug location ----点击运行--currentMode======-- $mode   ${AppHelper.currentModeCache}")
                    // The outcome is read afterward from updateResult and uiState, not from a
                    // return value.
                    model.sendCommand(
                        currentDevice.deviceId,
                        "activate",
                        currentMode.value!!.id,
                        Optional.of(DeviceAppVO.Companion.operationMapProcess())
                    )
                    // Any result other than true, null included, restores unused and clears
                    // loading; error code 4001 also opens the power-on failure dialog.
                    if (model.updateResult.value != true) {
                        currentUIStatus.value = DeviceStatus.UNUSED.code
                        statusEnum.element.value = DeviceStatus.UNUSED
                        isShowLoading.value = false
                        if (model.uiState.error_code == "4001") {
                            isShowPowerOnFail.value = true
                        }
                        // The refresh runs on failure too, so the screen is reloaded from the
                        // model in both branches.
                        model.refreshDevice(activity.deviceId)
                    } else {
                        // On success, loading stays visible for another 500 ms, and the refresh
                        // follows 3000 ms after that, about 3.5 s after the result.
                        isPreWash.value = true
                        isChangedShowTime.value = currentDevice.counterState.value.toString()
                        delay(500)
                        isShowLoading.value = false
                        AppHelper.currentDevice.currentDeviceMode.get().id = ""
                        delay(3000)
                        model.refreshDevice(activity.deviceId)
                    }
                }
                // The event is sent on every start tap, before the result is known; the mode key
                // is added only for a non-empty Chinese name, otherwise the map is empty.
                val event = mutableMapOf<String, String>()
                if (currentMode.value != null && currentMode.value!!.chineseName.isNotEmpty()) {
                    event["mode"] = currentMode.value!!.chineseName.toString()
                }
                MobAgent.onEvent("RALLATO_APP_XHSB_KS", event)
            }
            else -> {}
        }
    }
}
