/*
 * Handles the main action button on the cooking detail screen, acting on the device's current work
 * state. A child lock blocks every action: the press only shows a toast, vibrates and flips the
 * shake flag. When working or paused, the press toggles between the two states and sends "pause"
 * or "activate". When editing, it copies the picker values into the stage fields, checks the two
 * stage temperatures, returns to the state held before editing and saves the timer. In any other
 * state it starts cooking by recipe or by mode. `currentDevice.workState`, `AppHelper.mockStatus`
 * and `currentUIStatusState` are always set together so they stay in step.
 */
package com.rallato.app.ui.device.cook

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.compose.runtime.MutableState
import com.rallato.app.component.ToastHelper
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.DeviceStatus
import com.rallato.app.models.PickerKV
import com.rallato.app.viewmodel.DeviceViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The `Ref.ObjectRef` holders are read through `.element` on each click, so the handler always
 * sees whichever `MutableState` the holder points to at that moment.
 */
class CookDetailClickHandler(private val isLocked: Ref.ObjectRef<MutableState<Boolean>>, private val context: Context, private val vibrator: Vibrator, private val currentDevice: DeviceAppVO, private val coroutineScope: CoroutineScope, private val selectedModeIndex: Ref.ObjectRef<MutableState<Int>>, private val shakeState: MutableState<Boolean>, private val currentUIStatusState: MutableState<Int>, private val model: DeviceViewModel, private val fristStageTempState: MutableState<String>, private val fristStageTimeState: MutableState<String>, private val selectedTempPickerKVState: MutableState<PickerKV>, private val selectedTimePickerKVState: MutableState<PickerKV>, private val secondStageTempState: MutableState<String>, private val secondStageTimeState: MutableState<String>, private val preUIStatusState: MutableState<DeviceStatus>, private val isExpandedState: MutableState<Boolean>, private val activity: CookDetailActivity, private val statusEnum: Ref.ObjectRef<MutableState<DeviceStatus>>, private val currentModeState: MutableState<DeviceModeClone>) : Function0<Unit> {
  override fun invoke() {
    // The lock is checked before anything else, so a locked device never reaches the state
    // branches below.
    val value = isLocked.element.value

    if(value) {
      ToastHelper.showContextToast(context, "请先关闭童锁")
      val v = vibrator
      // This is a 500 ms one-shot vibration, and -1 is `VibrationEffect.DEFAULT_AMPLITUDE`.
      val v1 = VibrationEffect.createOneShot(500, -1)
      v.vibrate(v1)
      // The flag is inverted rather than set to true, so every locked press changes the value and
      // observers react even to repeated presses.
      shakeState.value = !shakeState.value
      return
    }

    when(currentDevice.workState.value) {

      DeviceStatus.WORKING -> {
        val status = DeviceStatus.PAUSED
        // The UI switches to paused before the command is sent, and this branch never checks the
        // command's result.
        currentDevice.workState.value = status
        AppHelper.mockStatus = status
        currentDevice.statusText.value = "暂停中"
        currentUIStatusState.value = status.code
        coroutineScope.launch {
          model.sendCommand(currentDevice.deviceId, "pause")
        }
      }
      DeviceStatus.INRESERVATION -> {
        ToastHelper.showContextToast(context, "预约中无法操作")
      }
      DeviceStatus.EXCEPTION -> {
        ToastHelper.showContextToast(context, "请先处理设备异常")
      }
      DeviceStatus.EDITING -> {
        // The stage-order check applies only to recipes with more than one stage.
        if(currentDevice.currentRecipe.value.deviceModeVOList.size > 1) {
          // Remember the previous stage values so they can be restored if the check below fails
          var c = fristStageTempState.value
          var var5 = fristStageTimeState.value
          // Index 0 writes the pickers into stage one and index 1 writes them into stage two. Any
          // other index writes nothing, and the saved values stay those of stage one.
          when(selectedModeIndex.element.value) {
            0 -> {
              fristStageTempState.value = selectedTempPickerKVState.value.label
              fristStageTimeState.value = selectedTimePickerKVState.value.label
            }
            1 -> {
              c = secondStageTempState.value
              var5 = secondStageTimeState.value
              secondStageTempState.value = selectedTempPickerKVState.value.label
              secondStageTimeState.value = selectedTimePickerKVState.value.label
            }
          }

          try {
            // For example, stage one at 200 and stage two at 180 gives 200 > 180, so the edited
            // stage is restored and the method returns while still in EDITING. If a label is not
            // numeric, the error is only logged and the commit below still runs.
            if(Integer.parseInt(fristStageTempState.value) > Integer.parseInt(secondStageTempState.value)) {
              ToastHelper.showContextToast(context, "阶段二温度不能低于阶段一温度")
              when(selectedModeIndex.element.value) {
                0 -> {
                  fristStageTempState.value = c
                  fristStageTimeState.value = var5
                }
                1 -> {
                  secondStageTempState.value = c
                  secondStageTimeState.value = var5
                }
              }

              return
            }
          } catch (e: Exception) {
            LogHelper.loge(e.localizedMessage)
          }

        }
        // The state held before editing began is restored, and the button then leaves EDITING.
        currentDevice.workState.value = preUIStatusState.value
        AppHelper.mockStatus = preUIStatusState.value
        currentUIStatusState.value = preUIStatusState.value.code
        isExpandedState.value = false
        coroutineScope.launch {
          // The timer is saved from the picker's `value`, while the remaining time shown on screen
          // uses its `label`.
          model.saveTimerSetting(activity.deviceId, selectedTimePickerKVState.value.value.toString())
        }
        currentDevice.remainTimeState.value = selectedTimePickerKVState.value.label
      }
      DeviceStatus.PAUSED -> {
        val status = DeviceStatus.WORKING
        currentDevice.workState.value = status
        AppHelper.mockStatus = status
        currentDevice.statusText.value = "工作中"
        currentUIStatusState.value = status.code
        coroutineScope.launch {
          model.sendCommand(currentDevice.deviceId, "activate")
        }
      }
      else -> {
        // This start branch covers every state that is not matched above.
        val status = DeviceStatus.WORKING
        currentDevice.workState.value = status
        AppHelper.mockStatus = status
        currentDevice.statusText.value = "工作中"
        currentUIStatusState.value = status.code
        currentDevice.running = true
        isExpandedState.value = false
        // The tip shows the recipe name if it is non-empty, and otherwise the mode's
        // `chineseName`.
        currentDevice.tipState.value = if (currentDevice.currentRecipe.value.name.isNotEmpty()) currentDevice.currentRecipe.value.name else currentDevice.currentMode.chineseName
        currentDevice.imageUrl = selectedTempPickerKVState.value.label
        currentDevice.remainTimeState.value = selectedTimePickerKVState.value.label
        coroutineScope.launch {
          // A recipe with stages is started by recipe id, and an empty stage list means a single
          // mode is started by `modeCode`.
          if (currentDevice.currentRecipe.value.deviceModeVOList.isNotEmpty()) {
            // Recipe with stages
            AppHelper.deviceModeVOList.map { deviceModeVO ->
              deviceModeVO.deviceModeStatsVOList.map { deviceModeStatus ->
                LogHelper.loge("it = " + deviceModeStatus.value + "  " + deviceModeStatus.code)
              }
            }
            model.sendCommand(
                currentDevice.deviceId,
                "activate",
                recipeId = currentDevice.currentRecipe.value.id,
                recipeOperationMap = DeviceAppVO.ovenRecipeOperationMap(),
                customizeRecipe = AppHelper.customizeRecipe)
          } else {
            LogHelper.loge("AppHelper.cookingMode = " + AppHelper.cookingMode)
            AppHelper.userCookModeStatsList.map { deviceModeStatus ->
              LogHelper.loge("it = " + deviceModeStatus.value + "  " + deviceModeStatus.code)
            }
            model.sendCommand(
                currentDevice.deviceId,
                "activate",
                modeCode = currentModeState.value!!.id,
                operationMap = DeviceAppVO.ovenOperationMapPrecess(),
                cookingMode = AppHelper.cookingMode)
          }
          // `updateResult` is read after `sendCommand` returns. Any value other than true,
          // including null, rolls every mirrored state back to UNUSED.
          if(model.updateResult.value != true) {
            val unused = DeviceStatus.UNUSED
            statusEnum.element.value = unused
            AppHelper.mockStatus = unused
            currentUIStatusState.value = unused.code
            currentDevice.workState.value = unused
            currentDevice.statusText.value = "待机中"
            currentDevice.running = false
            // The panel is expanded again only for recipes with zero or one stage.
            isExpandedState.value = currentDevice.currentRecipe.value.deviceModeVOList.size <= 1
            return@launch
          }
          // After a successful start, the code waits 3 seconds and then reloads the device.
          delay(3000)
          model.refreshDevice(activity.deviceId)
        }
      }
    }
  }
}
