/*
 * Handles a tap on the cook start/pause control by reading the device's current status and moving
 * the device, the shared mock status and the UI step index to the next state together. A child
 * lock blocks every path with a toast, a vibration and a shake toggle. Working and paused switch
 * into each other and send the matching request through the view model in the given scope. Editing
 * checks the two-stage temperatures and restores the saved status. Any other status starts cooking
 * and rolls back to unused if the view model is not running afterwards.
 */
package com.rallato.app.ui.device

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator

import androidx.compose.runtime.MutableState

import com.rallato.app.component.ToastHelper
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.Device2
import com.rallato.app.model.DeviceStatus
import com.rallato.app.model.ModeItem
import com.rallato.app.viewmodel.DeviceViewModel

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Every state is read when the action is invoked, not when it is built, so one instance serves
 * repeated taps; the Ref.ObjectRef holders let the caller swap the MutableState held in element.
 */
class CookStartAction (
    val isLocked: Ref.ObjectRef<MutableState<Boolean>>, val context: Context, val vibrator: Vibrator,
    val currentDevice: Device2, val coroutineScope: CoroutineScope,
    val selectedModeIndex: Ref.ObjectRef<MutableState<Int>>, val shake: MutableState<Boolean>,
    val currentUIStatus: MutableState<Int>, val model: DeviceViewModel,
    val fristStageTemp: MutableState<String>, val fristStageTime: MutableState<String>,
    val selectedTempPickerKV: MutableState<PickerKV>, val selectedTimePickerKV: MutableState<PickerKV>,
    val secondStageTemp: MutableState<String>, val secondStageTime: MutableState<String>,
    val preUIStatus: MutableState<DeviceStatus>, val isExpanded: MutableState<Boolean>,
    val activity: CookDetailActivity, val statusEnum: Ref.ObjectRef<MutableState<DeviceStatus>>,
    val currentMode: MutableState<ModeItem?>
) : () -> Unit {
    fun invoke2() {
        // The lock check comes before any status branch, so a locked device changes nothing; shake
        // is flipped rather than set to true so that each blocked tap changes its value.
        if (isLocked.element.value) {
            ToastHelper.show(context, "请先关闭童锁")

            // A 500 ms one-shot where -1 is VibrationEffect.DEFAULT_AMPLITUDE.
            val effect = VibrationEffect.createOneShot(500, -1)
            vibrator.vibrate(effect)
            shake.value = !shake.value
            return
        }

        // 控制设备状态改变
        when (currentDevice.status.value) {
            // Local state is switched to paused before the request is launched, so the UI updates
            // at once without waiting for the coroutine.
            DeviceStatus.WORKING -> {
                currentDevice.status.value = DeviceStatus.PAUSED
                AppHelper.mockStatus = DeviceStatus.PAUSED
                currentDevice.statusText.value = "暂停中"
                currentUIStatus.value = DeviceStatus.PAUSED.stepIndex()

                coroutineScope.launch {
                    com.rallato.app.ui.device.PauseDeviceCoroutine(model, currentDevice)
                }
            }

            // Reservation and exception states only show a toast and leave all state untouched.
            DeviceStatus.INRESERVATION -> {
                ToastHelper.show(context, "预约中无法操作")
            }

            DeviceStatus.EXCEPTION -> {
                ToastHelper.show(context, "请先处理设备异常")
            }

            DeviceStatus.EDITING -> {
                // 参数验证（仅分段烹饪检查）
                var backupfirstTitle = ""
                var backupfirstDescription = ""
                // Validation runs only for recipes with more than one stage; a single-stage recipe
                // goes straight to restoring the status.
                if (currentDevice.cookRecipe.value.stages.size > 1) {
                    // The backup starts as the first stage values and is replaced by the second
                    // stage values for index 1, so it holds whichever stage the picker overwrites.
                    backupfirstTitle = fristStageTemp.value
                    backupfirstDescription = fristStageTime.value

                    when (selectedModeIndex.element.value) {
                        0 -> {
                            fristStageTemp.value = selectedTempPickerKV.value.label
                            fristStageTime.value = selectedTimePickerKV.value.label
                        }
                        1 -> {
                            backupfirstTitle = secondStageTemp.value
                            backupfirstDescription = secondStageTime.value

                            secondStageTemp.value = selectedTempPickerKV.value.label
                            secondStageTime.value = selectedTimePickerKV.value.label
                        }
                    }

                    try {
                        // Example: first stage 200 and second stage 180 gives 200 > 180, so the
                        // toast shows, the edited stage gets its backup back and the status stays
                        // EDITING. Equal temperatures pass.
                        if (fristStageTemp.value.toInt() > secondStageTemp.value.toInt()) {
                            ToastHelper.show(context, "阶段二温度不能低于阶段一温度")

                            // 恢复原始值
                            when (selectedModeIndex.element.value) {
                                0 -> {
                                    fristStageTemp.value = backupfirstTitle
                                    fristStageTime.value = backupfirstDescription
                                }
                                1 -> {
                                    secondStageTemp.value = backupfirstTitle
                                    secondStageTime.value = backupfirstDescription
                                }
                            }

                            return
                        }
                    } catch (e: Exception) {
                        // A label that is not a number makes toInt throw, and the exception is
                        // only logged, so the new labels stay applied and the status is restored
                        // as if the check had passed.
                        LogHelper.loge(e.localizedMessage)
                    }
                }

                // Leaving edit restores the status saved in preUIStatus, and all three status
                // holders are kept equal.
                currentDevice.status.value = preUIStatus.value
                AppHelper.mockStatus = preUIStatus.value
                currentUIStatus.value = preUIStatus.value.stepIndex()

                isExpanded.value = false

                coroutineScope.launch {
                    // The timer is saved with the picker's numeric value, while cookTime below
                    // receives its display label; that assignment does not wait for the save.
                    model.saveTimerSetting(activity.deviceId, selectedTimePickerKV.value.value.toString())
                }

                currentDevice.cookTime.value = selectedTimePickerKV.value.label
            }

            DeviceStatus.PAUSED -> {
                // Resuming mirrors the pause branch and sends the activate command.
                currentDevice.status.value = DeviceStatus.WORKING
                AppHelper.mockStatus = DeviceStatus.WORKING
                currentDevice.statusText.value = "工作中"
                currentUIStatus.value = DeviceStatus.WORKING.stepIndex()

                coroutineScope.launch {
                    model.sendDeviceCommand(currentDevice.deviceId, "activate")
                }
            }

            else -> {
                // Any other status, such as unused, starts a new cook, and the UI shows working
                // before the request is sent.
                currentDevice.status.value = DeviceStatus.WORKING
                AppHelper.mockStatus = DeviceStatus.WORKING
                currentDevice.statusText.value = "工作中"
                currentUIStatus.value = DeviceStatus.WORKING.stepIndex()

                currentDevice.setWorking(true)
                isExpanded.value = false

                // 数据初始化
                currentDevice.targetTemp.value = if (currentDevice.cookRecipe.value.customName.isNotEmpty()) currentDevice.cookRecipe.value.customName else currentDevice.defaultTemp.displayName
                currentDevice.setCookTemp(selectedTempPickerKV.value.label)
                currentDevice.cookTime.value = selectedTimePickerKV.value.label


                coroutineScope.launch {
                    // A recipe with stages starts by recipe name and customized recipe; otherwise
                    // it starts by mode, which needs currentMode to be non-null here.
                    if (currentDevice.cookRecipe.value.stages.isNotEmpty()) {
                        AppHelper.deviceModeVOList.map {
                            it.steps.map { LogHelper.loge("it = ${it.title}  ${it.code}") }
                        }

                        model.startCooking(currentDevice.deviceId, "activate", cookingRecipeId = currentDevice.cookRecipe.value.recipeName,
                            cookingTask = Device2.ovenRecipeOperationMap(), customizeRecipe = AppHelper.customizeRecipe)
                    } else {
                        LogHelper.loge("AppHelper.cookingMode = ${AppHelper.cookingMode}")
                        AppHelper.userCookModeStatsList.map { LogHelper.loge("it = ${it.title}  ${it.code}") }

                        model.startCooking(currentDevice.deviceId, "activate", cookingMode = currentMode.value!!.cookCode,
                            stats = Device2.ovenOperationMapPrecess(), startFlag = AppHelper.cookingMode)
                    }

                    // isRunning is read after startCooking returns; when it is true the device is
                    // refreshed after a 3 s delay, otherwise every status holder goes back to
                    // unused.
                    if (model.isRunning.value == true) {
                        delay(3000)
                        model.refreshDevice(activity.deviceId)
                    } else {
                        statusEnum.element.value = DeviceStatus.UNUSED
                        AppHelper.mockStatus = DeviceStatus.UNUSED
                        currentUIStatus.value = DeviceStatus.UNUSED.stepIndex()

                        currentDevice.status.value = DeviceStatus.UNUSED
                        currentDevice.statusText.value = "待机中"
                        currentDevice.setWorking(false)
                        // The panel reopens only for recipes with at most one stage.
                        isExpanded.value = currentDevice.cookRecipe.value.stages.size <= 1
                    }
                }
            }
        }
    }

    /**
     * Delegating to invoke2 lets the instance be passed wherever a () -> Unit callback is
     * expected.
     */
    override fun invoke() {
        invoke2()
    }
}
