/*
 * Handles confirmation of the start dialog. It first passes the confirm flag and false to
 * setBooleanBusy. It then branches on the device's workState. If the device is reserved, working
 * or paused, it launches a power-off and at once switches the local state to UNUSED, then rebinds
 * all picker and stage states through bindComposeState. If the device is editing, it moves to
 * PAUSED locally without sending a command. Other states change nothing further.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState

import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceStatus
import com.rallato.app.model.RecipeData
import com.rallato.app.viewmodel.DeviceViewModel

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class StartCookAction(
    private val currentDevice: DeviceAppVO,
    private val coroutineScope: CoroutineScope,
    private val isShowComfirmStart: MutableState<Boolean>,
    private val model: DeviceViewModel,
    private val currentUIStatus: MutableState<Int>,
    private val isExpanded: MutableState<Boolean>,
    private val isLight: Ref.BooleanRef,
    private val fristStageTemp: MutableState<*>,
    private val firstStageTempPickerData: MutableState<*>,
    private val currentTempPickerData: MutableState<*>,
    private val selectedTempPickerKV: MutableState<*>,
    private val fristStageTime: MutableState<*>,
    private val firstStageTimePickerData: MutableState<*>,
    private val currentTimePickerData: MutableState<*>,
    private val selectedTimePickerKV: MutableState<*>,
    private val expandable: MutableState<*>,
    private val secondStageTemp: MutableState<*>,
    private val secondStageTempPickerData: MutableState<*>,
    private val secondStageTime: MutableState<*>,
    private val secondStageTimePickerData: MutableState<*>,
    private val currentMode: MutableState<*>,
    private val defaultTempValue: MutableState<*>,
    private val showTempLable: MutableState<*>,
    private val defaultTimeValue: MutableState<*>,
    private val showTimeLable: MutableState<*>,
) : Function0<Unit> {
    override fun invoke() {
        // 点击确认开始
        CookDetailActivity.setBooleanBusy(isShowComfirmStart, false)
        // The cast throws if workState holds null or a value that is not a DeviceStatus.
        when (currentDevice.workState.value as DeviceStatus) {
            DeviceStatus.INRESERVATION,
            DeviceStatus.WORKING,
            DeviceStatus.PAUSED -> {
                // The lines below do not wait for this command, so the local UNUSED state is set
                // before the device has confirmed the power-off.
                coroutineScope.launch {
                    powerOffCoroutine(model, currentDevice)
                }
                currentDevice.workState.value = DeviceStatus.UNUSED
                // The global mockStatus is kept equal to workState, here UNUSED.
                AppHelper.mockStatus = DeviceStatus.UNUSED
                CookDetailActivity.setIntCount(currentUIStatus, DeviceStatus.UNUSED.code)
                currentDevice.hintState.value = "待机中"
                currentDevice.running = false
                // The flag is true when the current recipe has at most one mode. For example, one
                // mode gives true and two modes give false. The cast throws if currentRecipe does
                // not hold a RecipeData.
                CookDetailActivity.setBooleanHidden(
                    isExpanded,
                    (currentDevice.currentRecipe.value as RecipeData).deviceModeVOList.size <= 1
                )
                // Runs after workState, hint and running are updated, so anything it reads from
                // currentDevice sees the UNUSED state.
                CookDetailActivity.bindComposeState(
                    isLight,
                    currentDevice,
                    fristStageTemp,
                    firstStageTempPickerData,
                    currentTempPickerData,
                    selectedTempPickerKV,
                    fristStageTime,
                    firstStageTimePickerData,
                    currentTimePickerData,
                    selectedTimePickerKV,
                    expandable,
                    secondStageTemp,
                    secondStageTempPickerData,
                    secondStageTime,
                    secondStageTimePickerData,
                    currentMode,
                    defaultTempValue,
                    showTempLable,
                    defaultTimeValue,
                    showTimeLable
                )
            }

            DeviceStatus.EDITING -> {
                // workState, mockStatus and the UI status code all move to PAUSED, and the hint
                // reads "暂停中" (paused).
                currentDevice.workState.value = DeviceStatus.PAUSED
                AppHelper.mockStatus = DeviceStatus.PAUSED
                CookDetailActivity.setIntCount(currentUIStatus, DeviceStatus.PAUSED.code)
                currentDevice.hintState.value = "暂停中"
            }

            else -> {}
        }
    }
}
