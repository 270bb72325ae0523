/*
 * Produces the callback that opens the first cooking stage for editing. It clears the previous
 * status to UNUSED, puts the screen and the device into EDITING, and points selectedModeIndex at
 * stage 0. It then loads the first-stage temperature and time lists into the current picker lists.
 * Finally it selects the stage's stored temperature and time and copies those selections into the
 * pre* holders.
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
 * 选中第一段 进入修改模式
 */
    fun FirstStageSelectedAction(
        selectedModeIndex: Ref.ObjectRef<MutableState<Int>>,
        currentDevice: DeviceAppVO,
        preUIStatus: MutableState<DeviceStatus>,
        currentUIStatus: MutableState<Int>,
        isExpanded: MutableState<Boolean>,
        firstStageTempPickerData: MutableState<MutableList<PickerKV?>?>,
        currentTempPickerData: MutableState<MutableList<PickerKV?>?>,
        firstStageTimePickerData: MutableState<MutableList<PickerKV?>?>,
        currentTimePickerData: MutableState<MutableList<PickerKV?>?>,
        fristStageTemp: MutableState<Any?>,
        selectedTempPickerKV: MutableState<PickerKV?>,
        fristStageTime: MutableState<Any?>,
        selectedTimePickerKV: MutableState<PickerKV?>,
        preTempPickerKV: MutableState<PickerKV>,
        preTimePickerKV: MutableState<PickerKV>
    ): () -> Unit {
        return {
            CookDetailActivity.setModelDetail(preUIStatus,DeviceStatus.UNUSED)
            CookDetailActivity.setIntCount(currentUIStatus,DeviceStatus.EDITING.code)
            // Index 0 stands for the first stage; the picker handlers pass selectedModeIndex on to
            // openPath.
            selectedModeIndex.element.value = 0
            CookDetailActivity.setBooleanHidden(isExpanded, true)
            currentDevice.workState.value = DeviceStatus.EDITING
            CookDetailActivity.setListContents(currentTempPickerData, CookDetailActivity.getListChoices(firstStageTempPickerData))
            CookDetailActivity.setListResults(currentTimePickerData, CookDetailActivity.getListTags(firstStageTimePickerData))

            // The stored text serves as both label and value, e.g. "180" gives label "180" and
            // value 180; text that is not a whole number makes toLong throw.
            CookDetailActivity.setPickerKvValue(selectedTempPickerKV, PickerKVFactory.createPickerKV(CookDetailActivity.getStringSubtitle(fristStageTemp), CookDetailActivity.getStringSubtitle(fristStageTemp).toLong(), Optional.empty()))
            CookDetailActivity.setPickerKvItem(selectedTimePickerKV, PickerKVFactory.createPickerKV(CookDetailActivity.getStringDescription(fristStageTime), CookDetailActivity.getStringDescription(fristStageTime).toLong(), Optional.empty()))
            // Runs after the selections above so the snapshots hold this stage's values.
            CookDetailActivity.setPickerKvSelection(preTempPickerKV, CookDetailActivity.getPickerKvValue(selectedTempPickerKV))
            CookDetailActivity.setPickerKvLabel(preTimePickerKV, CookDetailActivity.getPickerKvItem(selectedTimePickerKV))
        }
    }
