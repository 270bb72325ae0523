/*
 * Builds the callbacks a cook detail screen uses when it switches a device into editing and when
 * the time or temperature pickers change. Each factory captures MutableState holders and returns a
 * closure that writes to them only when invoked. Stage selection copies that stage's picker lists
 * into the current lists, sets selectedModeIndex to 0 or 1, and builds the selected PickerKVs from
 * stored numeric strings. It then snapshots those PickerKVs into the pre holders. The index is
 * read through a Ref.ObjectRef when a closure runs, so a later replacement of its element is still
 * seen.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.Device2
import com.rallato.app.model.DeviceStatus
import com.rallato.app.model.PickerKVFactory
import com.rallato.app.models.PickerKV
import java.util.Optional
import kotlin.jvm.internal.Ref

/**
 * Passed to mutableRefObjectUpdate by the time-change callback so the update knows which picker
 * fired.
 */
internal const val LABEL_RUN_TIME = "runTime"
/**
 * Same role as LABEL_RUN_TIME, for the temperature-change callback.
 */
internal const val LABEL_RUN_TEMPERATURE = "runTemperature"

// Switches to editing the first stage and loads its picker data and values.
internal fun FirstStageSelected(
    selectedModeIndex: Ref.ObjectRef<MutableState<Int?>>,
    currentDevice: Device2,
    preUIStatus: MutableState<DeviceStatus?>,
    currentUIStatus: MutableState<String>,
    isExpanded: MutableState<Boolean>,
    firstStageTempPickerData: MutableState<List<PickerKV>>,
    currentTempPickerData: MutableState<List<PickerKV>>,
    firstStageTimePickerData: MutableState<List<PickerKV>>,
    currentTimePickerData: MutableState<List<PickerKV>>,
    fristStageTemp: MutableState<String>,
    selectedTempPickerKV: MutableState<PickerKV>,
    fristStageTime: MutableState<String>,
    selectedTimePickerKV: MutableState<PickerKV>,
    preTempPickerKV: MutableState<PickerKV>,
    preTimePickerKV: MutableState<PickerKV>,
): () -> Unit = {
    preUIStatus.value = DeviceStatus.UNUSED
    currentUIStatus.value = DeviceStatus.EDITING.statusKey()
    selectedModeIndex.element.value = 0
    isExpanded.value = true
    currentDevice.uiStatusState().setValue(DeviceStatus.EDITING)
    currentTempPickerData.value = firstStageTempPickerData.value
    currentTimePickerData.value = firstStageTimePickerData.value
    selectedTempPickerKV.value = PickerKVFactory.createPickerKV(
        fristStageTemp.value,
        fristStageTemp.value.toLong(),
        Optional.empty()
    )
    selectedTimePickerKV.value = PickerKVFactory.createPickerKV(
        fristStageTime.value,
        fristStageTime.value.toLong(),
        Optional.empty()
    )
    preTempPickerKV.value = selectedTempPickerKV.value
    preTimePickerKV.value = selectedTimePickerKV.value
}

// Switches to editing the second stage and loads its picker data and values.
internal fun SecondStageSelected(
    selectedModeIndex: Ref.ObjectRef<MutableState<Int?>>,
    currentDevice: Device2,
    preUIStatus: MutableState<DeviceStatus?>,
    currentUIStatus: MutableState<String>,
    isExpanded: MutableState<Boolean>,
    secondStageTempPickerData: MutableState<List<PickerKV>>,
    currentTempPickerData: MutableState<List<PickerKV>>,
    secondStageTimePickerData: MutableState<List<PickerKV>>,
    currentTimePickerData: MutableState<List<PickerKV>>,
    secondStageTemp: MutableState<String>,
    selectedTempPickerKV: MutableState<PickerKV>,
    secondStageTime: MutableState<String>,
    selectedTimePickerKV: MutableState<PickerKV>,
    preTempPickerKV: MutableState<PickerKV>,
    preTimePickerKV: MutableState<PickerKV>,
): () -> Unit = {
    preUIStatus.value = DeviceStatus.UNUSED
    currentUIStatus.value = DeviceStatus.EDITING.statusKey()
    isExpanded.value = true
    selectedModeIndex.element.value = 1
    currentDevice.uiStatusState().setValue(DeviceStatus.EDITING)
    currentTempPickerData.value = secondStageTempPickerData.value
    currentTimePickerData.value = secondStageTimePickerData.value
    selectedTempPickerKV.value = PickerKVFactory.createPickerKV(
        secondStageTemp.value,
        secondStageTemp.value.toLong(),
        Optional.empty()
    )
    selectedTimePickerKV.value = PickerKVFactory.createPickerKV(
        secondStageTime.value,
        secondStageTime.value.toLong(),
        Optional.empty()
    )
    preTempPickerKV.value = selectedTempPickerKV.value
    preTimePickerKV.value = selectedTimePickerKV.value
}

/**
 * The returned handler stores the picked time first and then hands both selected PickerKVs to
 * mutableRefObjectUpdate. The temperature passed along is whatever is currently selected. Swapping
 * the two steps would send the old time.
 */
internal fun RunTimeChanged(
    selectedTimePickerKV: MutableState<PickerKV>,
    selectedModeIndex: Ref.ObjectRef<MutableState<Int?>>,
    selectedTempPickerKV: MutableState<PickerKV>,
): (PickerKV) -> Unit = { value ->
    selectedTimePickerKV.value = value
    mutableRefObjectUpdate(
        selectedModeIndex,
        selectedTempPickerKV,
        selectedTimePickerKV,
        LABEL_RUN_TIME
    )
}

/**
 * Mirrors RunTimeChanged, with temperature as the changed value. The current time PickerKV rides
 * along unchanged.
 */
internal fun TemperatureChanged(
    selectedTempPickerKV: MutableState<PickerKV>,
    selectedModeIndex: Ref.ObjectRef<MutableState<Int?>>,
    selectedTimePickerKV: MutableState<PickerKV>,
): (PickerKV) -> Unit = { value ->
    selectedTempPickerKV.value = value
    mutableRefObjectUpdate(
        selectedModeIndex,
        selectedTempPickerKV,
        selectedTimePickerKV,
        LABEL_RUN_TEMPERATURE
    )
}

// Enters editing mode from the device's current values, unless recipes are customized.
internal fun ExpandedSetup(
    currentDevice: Device2,
    expandable: MutableState<Boolean>,
    isLight: Ref.BooleanRef,
    fristStageTemp: MutableState<String>,
    firstStageTempPickerData: MutableState<List<PickerKV>>,
    currentTempPickerData: MutableState<List<PickerKV>>,
    selectedTempPickerKV: MutableState<PickerKV>,
    fristStageTime: MutableState<String>,
    firstStageTimePickerData: MutableState<List<PickerKV>>,
    currentTimePickerData: MutableState<List<PickerKV>>,
    selectedTimePickerKV: MutableState<PickerKV>,
    secondStageTemp: MutableState<String>,
    secondStageTempPickerData: MutableState<List<PickerKV>>,
    secondStageTime: MutableState<String>,
    secondStageTimePickerData: MutableState<List<PickerKV>>,
    currentMode: MutableState<CookModeItem>,
    defaultTempValue: MutableState<String?>,
    showTempLable: MutableState<String?>,
    defaultTimeValue: MutableState<String?>,
    showTimeLable: MutableState<String?>,
    currentUIStatus: MutableState<String>,
    preUIStatus: MutableState<DeviceStatus?>,
    isExpanded: MutableState<Boolean>,
    preTempPickerKV: MutableState<PickerKV>,
    preTimePickerKV: MutableState<PickerKV>,
): () -> Unit =
    {
        if (!AppHelper.customizeRecipe && expandable.value) {
            // Runs only when recipes are not customized and expandable is true. When either check
            // fails, the whole closure does nothing. It fills the stage, picker and label holders
            // before the editing status and picker selections below are set.
            applyCookForm(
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
            // The prior status is parsed from the current key before that key is overwritten.
            // Swapping this line with the next would record EDITING as the previous status. Stage
            // selection instead always records UNUSED.
            preUIStatus.value = DeviceStatus.fromString(currentUIStatus.value)
            // currentUIStatus holds the string key, while the device and the pre holder hold the
            // DeviceStatus value itself.
            currentUIStatus.value = DeviceStatus.EDITING.statusKey()
            isExpanded.value = true
            // The label and value come from the same string. For example, "25" gives label "25"
            // and value 25L. A non-String time value makes the cast throw, and a non-numeric
            // string makes toLong throw.
            selectedTimePickerKV.value =
                PickerKVFactory.createPickerKV(
                    (currentDevice.timeState().value as String).toString(),
                    (currentDevice.timeState().value as String).toLong(),
                    Optional.empty()
                )
            // Built the same way as the time entry, from the device's temperature string.
            selectedTempPickerKV.value =
                PickerKVFactory.createPickerKV(
                    currentDevice.temperature(),
                    currentDevice.temperature().toLong(),
                    Optional.empty()
                )
            currentDevice.uiStatusState().value = DeviceStatus.EDITING
            // Also records EDITING in the shared AppHelper field, so code reading mockStatus sees
            // the same state as the device.
            AppHelper.mockStatus = DeviceStatus.EDITING
            // This snapshot is taken after both selections are set, so the pre holders keep the
            // values editing started from.
            preTempPickerKV.value = selectedTempPickerKV.value
            preTimePickerKV.value = selectedTimePickerKV.value
        }
    }
