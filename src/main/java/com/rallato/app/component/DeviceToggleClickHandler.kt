/*
 * Handles a tap on the device's start or pause control as a no-argument function. An active child
 * lock blocks the tap with a toast, a 500 ms vibration and a flip of shake. Otherwise the device's
 * workState picks the action. Each action sets workState, AppHelper.mockStatus, hintState and
 * currentUIStatus at once, then launches the matching command coroutine without waiting, so the
 * display changes before the device answers.
 */
package com.rallato.app.component

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceStatus
import com.rallato.app.model.RecipeData
import com.rallato.app.viewmodel.DeviceViewModel
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class DeviceToggleClickHandler(
    private val isLocked: Ref.ObjectRef<MutableState<Boolean>>,
    private val context: Context,
    private val vibrator: Vibrator,
    private val currentDevice: DeviceAppVO,
    private val coroutineScope: CoroutineScope,
    private val shake: MutableState<Boolean>,
    private val currentUIStatus: MutableState<Int>,
    private val model: DeviceViewModel,
    private val currentModeId: String,
    private val isShowLoading: MutableState<Boolean>,
    private val isShowCircleTime: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (isLocked.element.value) {
            ToastHelper.showContextToast(context, "请先关闭童锁")
            vibrator.vibrate(
                VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE)
            )
            // Flipping instead of setting true gives every blocked tap a new value, so observers
            // of shake react each time.
            shake.value = !shake.value
            return
        }
        // EXCEPTION and INRESERVATION only show a toast and leave all state unchanged. A working
        // device pauses through PauseDeviceCoroutine, and a paused one resumes through
        // ActivateDeviceCoroutine.
        when (currentDevice.workState.value) {
            DeviceStatus.WORKING -> {
                currentDevice.workState.value = DeviceStatus.PAUSED
                AppHelper.mockStatus = DeviceStatus.PAUSED
                currentDevice.hintState.value = "暂停中"
                // currentUIStatus mirrors the numeric code of the state just set.
                currentUIStatus.value = currentDevice.workState.value.code
                coroutineScope.launch {
                    PauseDeviceCoroutine(model, currentDevice).invoke()
                }
            }
            DeviceStatus.EXCEPTION -> ToastHelper.showContextToast(context, "请先处理设备异常")
            DeviceStatus.PAUSED -> {
                currentDevice.workState.value = DeviceStatus.WORKING
                AppHelper.mockStatus = DeviceStatus.WORKING
                currentDevice.hintState.value = "工作中"
                currentUIStatus.value = currentDevice.workState.value.code
                coroutineScope.launch {
                    ActivateDeviceCoroutine(model, currentDevice).invoke()
                }
            }
            DeviceStatus.INRESERVATION -> ToastHelper.showContextToast(context, "预约中无法操作")
            else -> {
                currentDevice.workState.value = DeviceStatus.WORKING
                AppHelper.mockStatus = DeviceStatus.WORKING
                currentDevice.hintState.value = "工作中"
                currentUIStatus.value = currentDevice.workState.value.code
                currentDevice.running = true
                // Show the recipe name if set, otherwise the mode's display name
                val recipeData = currentDevice.currentRecipe.value
                currentDevice.tipState.value = if (recipeData.name.length > 0) recipeData.name else currentDevice.currentMode.chineseName
                coroutineScope.launch {
                    StartWorkingCoroutine(currentDevice, model, currentModeId, currentUIStatus, isShowLoading, isShowCircleTime).invoke()
                }
            }
        }
    }
}
