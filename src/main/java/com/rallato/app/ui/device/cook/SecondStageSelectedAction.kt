/*
 * Produces the callback that opens the second cooking stage for editing, following the first-stage
 * action but with index 1 and the second-stage data. It resets the previous status to UNUSED,
 * switches the screen and the device to EDITING, and loads the second-stage temperature and time
 * lists into the current picker lists. It then selects the stage's stored temperature and time and
 * copies those selections into the pre* holders.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceStatus
import com.rallato.app.model.PickerKVFactory
import com.rallato.app.models.PickerKV
import java.util.Optional
import kotlin.jvm.internal.Ref

/**
 * 选中第二段 进入修改模式
 */
    fun SecondStageSelectedAction(
        selectedModeIndex: Ref.ObjectRef<MutableState<Int>>,
        currentDevice: DeviceAppVO,
        preUIStatus: MutableState<DeviceStatus>,
        currentUIStatus: MutableState<Int>,
        isExpanded: MutableState<Boolean>,
        secondStageTempPickerData: MutableState<MutableList<PickerKV?>?>,
        currentTempPickerData: MutableState<MutableList<PickerKV?>?>,
        secondStageTimePickerData: MutableState<MutableList<PickerKV?>?>,
        currentTimePickerData: MutableState<MutableList<PickerKV?>?>,
        secondStageTemp: MutableState<Any?>,
        selectedTempPickerKV: MutableState<PickerKV?>,
        secondStageTime: MutableState<Any?>,
        selectedTimePickerKV: MutableState<PickerKV?>,
        preTempPickerKV: MutableState<PickerKV>,
        preTimePickerKV: MutableState<PickerKV>
    ):() -> Unit {
        return {
            CookDetailActivity.setModelDetail(preUIStatus,DeviceStatus.UNUSED)
            CookDetailActivity.setIntCount(currentUIStatus,DeviceStatus.EDITING.code)
            CookDetailActivity.setBooleanHidden(isExpanded, true)
            // Index 1 stands for the second stage; openPath receives this index from the picker
            // handlers.
            selectedModeIndex.element.value = 1
            currentDevice.workState.value = DeviceStatus.EDITING
            CookDetailActivity.setListContents(currentTempPickerData, CookDetailActivity.getListRecords(secondStageTempPickerData))
            CookDetailActivity.setListResults(currentTimePickerData, CookDetailActivity.getListTasks(secondStageTimePickerData))
            // Each stored text becomes both label and Long value, e.g. "20" gives label "20" and
            // value 20; non-numeric text makes toLong throw and stops the callback.
            CookDetailActivity.setPickerKvValue(selectedTempPickerKV, PickerKVFactory.createPickerKV(CookDetailActivity.getStringNote(secondStageTemp), CookDetailActivity.getStringNote(secondStageTemp).toLong(), Optional.empty()))
            CookDetailActivity.setPickerKvItem(selectedTimePickerKV, PickerKVFactory.createPickerKV(CookDetailActivity.getStringRecordName(secondStageTime), CookDetailActivity.getStringRecordName(secondStageTime).toLong(), Optional.empty()))
            // Taken after the selections are set, so the snapshots equal this stage's values.
            CookDetailActivity.setPickerKvSelection(preTempPickerKV, CookDetailActivity.getPickerKvValue(selectedTempPickerKV))
            CookDetailActivity.setPickerKvLabel(preTimePickerKV, CookDetailActivity.getPickerKvItem(selectedTimePickerKV))
        }
    }
