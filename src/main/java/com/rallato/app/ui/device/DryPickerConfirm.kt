/*
 * Applies the value chosen in the dry picker to the current mode and to shared state. It stores
 * the picked pair, closes the picker, clears isReset and updates the shown label and value. It
 * writes the value into the item at dryIndex in both currentMode and list2. It then rebuilds the
 * app-wide mode from list1 and list2, saves its status items through AppHelper, and shows or hides
 * the reset button. Last, it launches PredictExecTimeRetryCoroutine.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceModeItem
import com.rallato.app.model.DeviceModel
import com.rallato.app.models.PickerKV
import com.rallato.app.viewmodel.ProgramViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DryPickerConfirm(
    private val tempUserStatusList: Ref.ObjectRef<List<DeviceModeItem>>,
    private val coroutineScope: CoroutineScope,
    private val selectDryKV: MutableState<PickerKV>,
    private val isReset: MutableState<Boolean>,
    private val isShowDryPicker: MutableState<Boolean>,
    private val dryShowLable: MutableState<String?>,
    private val dryShowValue: MutableState<Long>,
    private val currentMode: MutableState<DeviceModel?>,
    private val dryIndex: MutableState<Int>,
    private val list2: MutableState<MutableList<DeviceModeItem>>,
    private val list1: MutableState<MutableList<DeviceModeItem>>,
    private val isShowReset: MutableState<Boolean>,
    private val model: ProgramViewModel,
    private val activity: ProgramDetailActivity,
) : (Int, PickerKV) -> Unit {

    override fun invoke(index: Int, item: PickerKV) {
        ProgramDetailActivity.setSelectedDryKV(selectDryKV, item)
        LogHelper.loge(
            "confirm-----selectDryKV ==== " + ProgramDetailActivity.getSelectedDryKV(selectDryKV).label
        )
        ProgramDetailActivity.setIsReset(isReset, false)
        ProgramDetailActivity.setIsShowDryPicker(isShowDryPicker, false)
        ProgramDetailActivity.setDryShowLabel(dryShowLable, ProgramDetailActivity.getSelectedDryKV(selectDryKV).label)
        ProgramDetailActivity.setDryShowValue(dryShowValue, ProgramDetailActivity.getSelectedDryKV(selectDryKV).value.toLong())
        val dryIdx = ProgramDetailActivity.getDryIndex(dryIndex)
        // dryIdx must be a valid index into both the mode's items and list2, or these lookups
        // throw.
        val modeItem: DeviceModeItem = ProgramDetailActivity.getCurrentMode(currentMode)!!.modeItems()[dryIdx]
        modeItem.setValue(ProgramDetailActivity.getSelectedDryKV(selectDryKV).value.toLong())
        ProgramDetailActivity.getCurrentMode(currentMode)!!.modeItems()[dryIdx] = modeItem
        ProgramDetailActivity.getList2(list2)[dryIdx] = modeItem
        val n = AppHelper.getCurrentDevice().currentDeviceMode().get() as DeviceModel
        // The combined list is list1 followed by list2. Since list2 already holds the updated
        // item, the new value is carried into allItems.
        n.setAllItems(
            ProgramDetailActivity.getList1(list1) + ProgramDetailActivity.getList2(list2)
        )
        n.setList2(ProgramDetailActivity.getList2(list2))
        n.setList1(ProgramDetailActivity.getList1(list1))
        // The status list is written through the shared Ref, so whoever holds the same Ref sees
        // the new list after this call.
        tempUserStatusList.element = n.statusItems()
        AppHelper.setUserDeviceModeStatsList(
            tempUserStatusList.element.map { DeviceModeItem.reTransform(it) }
        )

        val n2 = AppHelper.getCurrentDevice().currentDeviceMode().get() as DeviceModel
        // The reset button is shown while any item differs from its default value.
        var flag = true
        // The loop has no break, so setIsShowReset(true) may run once per differing item. An empty
        // list leaves flag true and hides the button.
        for (item in tempUserStatusList.element) {
            if (item.currentValue() != item.defaultValue()) {
                ProgramDetailActivity.setIsShowReset(isShowReset, true)
                flag = false
            }
        }
        if (flag) {
            ProgramDetailActivity.setIsShowReset(isShowReset, false)
        }
        // The prediction is launched only after all state above is updated, and it does not block
        // this callback.
        coroutineScope.launch {
            PredictExecTimeRetryCoroutine(
                model,
                activity
            ).invoke()
        }
    }
}
