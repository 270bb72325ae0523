/*
 * Handles a value picked in one of the device program pickers. The open picker decides which item
 * changes: the dry-time picker edits mode item 0, the dry-strength picker edits the item at
 * strenghIndex, a list1 click edits the picker item at currentPickerIndex, and otherwise the mode
 * item at that index is edited. The edited item is written back to both the current mode and the
 * matching on-screen list. The lists are then pushed into the shared device model, the reset
 * button visibility is recomputed, a save is launched in the coroutine scope, and every picker is
 * closed.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DeviceModeItem
import com.rallato.app.models.PickerKV
import com.rallato.app.viewmodel.ProgramViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class OnPickerValueSelected(
    private val tempUserStatusList: Ref.ObjectRef<List<DeviceModeItem>>,
    private val coroutineScope: CoroutineScope,
    private val isReset: MutableState<Boolean>,
    private val isShowDryTimePicker: MutableState<Boolean>,
    private val dryShowLable: MutableState<String>,
    private val dryShowValue: MutableState<Long>,
    private val currentMode: MutableState<PickerMode>,
    private val list2: MutableState<MutableList<DeviceModeItem>>,
    private val isShowDryStrengthPicker: MutableState<Boolean>,
    private val dryStrengthLable: MutableState<String>,
    private val dryStrengthValue: MutableState<Int>,
    private val strenghIndex: MutableState<Int>,
    private val clickList1: MutableState<Boolean>,
    private val currentPickerIndex: MutableState<Int>,
    private val list1: MutableState<MutableList<DeviceModeItem>>,
    private val showLable: MutableState<String>,
    private val isShowReset: MutableState<Boolean>,
    private val model: ProgramViewModel,
    private val activity: ProgramDetailActivity,
    private val agrateDefaultId: MutableState<String>,
    private val agrateDefaultValue: MutableState<Int>,
    private val agrateDefaultCode: MutableState<String>,
    private val isShowPicker: MutableState<Boolean>
) : (Int, PickerKV) -> Unit {
    override fun invoke(index: Int, pickItem: PickerKV) {
        // Clears the reset flag on every pick, whichever picker produced it.
        isReset.value = false

        if (isShowDryTimePicker.value) {
            dryShowLable.value = pickItem.label
            dryShowValue.value = pickItem.value.toLong()

            // The dry time always lives in the first mode item; it is changed in place, and the
            // same object is stored back into both lists.
            val t = currentMode.value.modeItems[0]
            t.value = pickItem.value.toLong()
            currentMode.value.modeItems[0] = t
            list2.value[0] = t
        } else if (isShowDryStrengthPicker.value) {
            dryStrengthLable.value = pickItem.label
            dryStrengthValue.value = pickItem.value.toLong().toInt()

            val t = currentMode.value.modeItems[strenghIndex.value]
            t.value = pickItem.value.toLong()
            currentMode.value.modeItems[strenghIndex.value] = t
            list2.value[strenghIndex.value] = t
        } else if (clickList1.value) {
            val t = currentMode.value.pickerItems[currentPickerIndex.value]
            t.value = pickItem.value.toLong()
            currentMode.value.pickerItems[currentPickerIndex.value] = t
            list1.value[currentPickerIndex.value] = t
            // With a single list1 item, its picked label also becomes the summary label.
            if (list1.value.size == 1) {
                showLable.value = pickItem.label.toString()
            }
        } else {
            val t = currentMode.value.modeItems[currentPickerIndex.value]
            t.value = pickItem.value.toLong()
            currentMode.value.modeItems[currentPickerIndex.value] = t
            list2.value[currentPickerIndex.value] = t
        }
        // Merged stats are list1 followed by list2; for example, two picker items and three mode
        // items give five entries.
        AppHelper.currentDevice.deviceModel.get().userDeviceModeStatsMerged = list1.value + list2.value
        AppHelper.currentDevice.deviceModel.get().list2Stats = list2.value
        AppHelper.currentDevice.deviceModel.get().list1Stats = list1.value
        // Re-reads the stats of the device model and stores a converted copy in the global list
        // used elsewhere.
        tempUserStatusList.element = AppHelper.currentDevice.deviceModel.get().userDeviceModeStats
        AppHelper.userDeviceModeStatsList =  tempUserStatusList.element.map { DeviceModeItem.reTransform(it) }
        // The reset button is shown as long as any value differs from its default
        var isReset = true
        tempUserStatusList.element.forEach {
            if (it.value != it.defaultValue) {
                isShowReset.value = true
                isReset = false
            }
        }
        if (isReset) {
            isShowReset.value = false
        }

        // Saving runs asynchronously, so the pickers below are closed without waiting for the
        // server call.
        coroutineScope.launch {
            saveSimpleModeStatsCoroutine(
                model = model,
                activity = activity,
                agrateDefaultId = agrateDefaultId,
                agrateDefaultValue = agrateDefaultValue,
                agrateDefaultCode = agrateDefaultCode,
                isShowDryStrengthPicker = isShowDryStrengthPicker
            )
        }

        // Closes all pickers, the same three flags HideAllPickersAction clears.
        isShowPicker.value = false
        isShowDryTimePicker.value = false
        isShowDryStrengthPicker.value = false
    }
}
