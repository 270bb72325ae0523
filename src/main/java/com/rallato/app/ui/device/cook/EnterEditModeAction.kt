/*
 * Produces the click callback that moves the cooking screen into editing mode. It acts only when
 * AppHelper.customizeRecipe is false and the expandable state reads as shown. When it acts, it
 * rebinds every stage and picker state to currentDevice and saves the current UI status as the
 * previous one. It then switches the screen, the device and AppHelper.mockStatus to EDITING and
 * seeds the selected time and temperature entries from the device. The order matters: the previous
 * status is read before it is overwritten, and the pre* snapshots are taken only after the
 * selections are set.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceStatus
import com.rallato.app.model.PickerKVFactory
import com.rallato.app.models.PickerKV
import java.util.Optional
import kotlin.jvm.internal.Ref

/**
 * 进入修改模式
 */
    fun EnterEditModeAction(
        currentDevice: DeviceAppVO,
        expandable: MutableState<Any?>,
        isLight: Ref.BooleanRef,
        fristStageTemp: MutableState<Any?>,
        firstStageTempPickerData: MutableState<MutableList<PickerKV?>?>,
        currentTempPickerData: MutableState<MutableList<PickerKV?>?>,
        selectedTempPickerKV: MutableState<PickerKV?>,
        fristStageTime: MutableState<Any?>,
        firstStageTimePickerData: MutableState<MutableList<PickerKV?>?>,
        currentTimePickerData: MutableState<MutableList<PickerKV?>?>,
        selectedTimePickerKV: MutableState<PickerKV?>,
        secondStageTemp: MutableState<Any?>,
        secondStageTempPickerData: MutableState<MutableList<PickerKV?>?>,
        secondStageTime: MutableState<Any?>,
        secondStageTimePickerData: MutableState<MutableList<PickerKV?>?>,
        currentMode: MutableState<Any?>,
        defaultTempValue: MutableState<Any?>,
        showTempLable: MutableState<Any?>,
        defaultTimeValue: MutableState<Any?>,
        showTimeLable: MutableState<Any?>,
        currentUIStatus: MutableState<Int>,
        preUIStatus: MutableState<DeviceStatus>,
        isExpanded: MutableState<Boolean>,
        preTempPickerKV: MutableState<PickerKV>,
        preTimePickerKV: MutableState<PickerKV>

        ): () -> Unit {
        return {
        if (!AppHelper.customizeRecipe && CookDetailActivity.getBooleanShown(expandable)) {
            CookDetailActivity.bindComposeState(isLight = isLight,currentDevice = currentDevice,fristStageTemp = fristStageTemp, firstStageTempPickerData = firstStageTempPickerData, currentTempPickerData = currentTempPickerData, selectedTempPickerKV = selectedTempPickerKV,fristStageTime = fristStageTime, firstStageTimePickerData = firstStageTimePickerData, currentTimePickerData = currentTimePickerData, selectedTimePickerKV = selectedTimePickerKV, expandable = expandable, secondStageTemp = secondStageTemp, secondStageTempPickerData = secondStageTempPickerData,secondStageTime = secondStageTime, secondStageTimePickerData = secondStageTimePickerData,currentMode = currentMode,defaultTempValue = defaultTempValue,showTempLable = showTempLable,defaultTimeValue = defaultTimeValue,showTimeLable = showTimeLable)
            // Converts the status that is still current into a DeviceStatus and keeps it in
            // preUIStatus; running this after the next line would store EDITING instead.
            CookDetailActivity.setModelDetail(preUIStatus,DeviceStatus.fromString(CookDetailActivity.getIntCount(currentUIStatus)))
            CookDetailActivity.setIntCount(currentUIStatus,DeviceStatus.EDITING.code)
            CookDetailActivity.setBooleanHidden(isExpanded, true)
            // The time entry takes the device's remaining time both as its text and as a Long, so
            // its label and value describe the same amount.
            CookDetailActivity.setPickerKvItem(selectedTimePickerKV, PickerKVFactory.createPickerKV(currentDevice.remainTimeState.value.toString(), currentDevice.remainTimeState.value.toLong(), Optional.empty()))
            // The temperature entry is built from currentDevice.imageUrl; String.toLong throws
            // NumberFormatException when that text is not a whole number, which aborts the rest of
            // the callback.
            CookDetailActivity.setPickerKvValue(selectedTempPickerKV, PickerKVFactory.createPickerKV(currentDevice.imageUrl, currentDevice.imageUrl.toLong(), Optional.empty()))
            currentDevice.workState.value = DeviceStatus.EDITING
            AppHelper.mockStatus = DeviceStatus.EDITING
            // Copies the selections set above into preTempPickerKV and preTimePickerKV, so both
            // pairs start out equal when editing begins.
            CookDetailActivity.setPickerKvSelection(preTempPickerKV, CookDetailActivity.getPickerKvValue(selectedTempPickerKV))
            CookDetailActivity.setPickerKvLabel(preTimePickerKV, CookDetailActivity.getPickerKvItem(selectedTimePickerKV))
        }
        }
    }
