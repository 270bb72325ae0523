/*
 * Opens a dry-setting picker while the dry switch is on, choosing one of two pickers by which
 * option list has entries. Any entry in the auto-day list wins: the current label and value become
 * the selected pair, and a toggle index records whether that value is among the auto entries.
 * Otherwise a time-day list of two or more entries becomes the shared picker data and the time
 * picker is shown.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.PickerKVFactory
import com.rallato.app.models.PickerKV

class DryPickerOpener(
    private val drySwitchValue: MutableState<Boolean>, private val autoDayPickerItemList: MutableState<List<PickerKV>>,
    private val isShowDryPicker: MutableState<Boolean>,
    private val dryShowLable: MutableState<String>,
    private val dryShowValue: MutableState<Long>,
    private val selectDryKV: MutableState<PickerKV>,
    private val dryToggleIndex: MutableState<Int>,
    private val timeDayPickerItemList: MutableState<List<PickerKV>>,
    private val list1DefaultValue: MutableState<Int>,
    private val currentPickerData: MutableState<List<PickerKV>>,
    private val isShowDryTimePicker: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        // With the switch off, nothing is shown or changed.
        if (!ProgramDetailActivity.getDrySwitch(drySwitchValue)) return

        if (ProgramDetailActivity.getAutoDayPickerItemList(autoDayPickerItemList).size > 0) {
            //干自动
            ProgramDetailActivity.setIsShowDryPicker(isShowDryPicker, true)
            ProgramDetailActivity.setSelectDryKV(
                selectDryKV,
                PickerKVFactory.createPickerKV(
                    ProgramDetailActivity.getDryShowLabel(dryShowLable),
                    ProgramDetailActivity.getDryShowValue(dryShowValue)
                )
            )
            // The index is 0 when the selected value matches an auto-list entry and 1 otherwise:
            // with entries valued 1 and 2, a shown value of 2 gives 0 and a shown value of 5 gives
            // 1.
            val index =
                if (ProgramDetailActivity.getAutoDayPickerItemList(autoDayPickerItemList).find { p -> p.value == ProgramDetailActivity.getSelectDryKV(
                        selectDryKV
                    ).value } != null
                ) 0 else 1
            ProgramDetailActivity.setDryToggleIndex(dryToggleIndex, index)
            LogHelper.loge("selectDryKV ===00000==== ${ProgramDetailActivity.getSelectDryKV(selectDryKV).value}")
        } else if (ProgramDetailActivity.getTimeDayPickerItemList(timeDayPickerItemList).size > 1) {
            // This branch runs only when the auto list is empty. A time list of zero or one entry
            // leaves every state untouched. The Long value is narrowed with toInt, which keeps
            // only its low 32 bits.
            ProgramDetailActivity.setList1DefaultValue(
                list1DefaultValue,
                ProgramDetailActivity.getDryShowValue(dryShowValue).toInt()
            )
            ProgramDetailActivity.setCurrentPickerData(
                currentPickerData,
                ProgramDetailActivity.getTimeDayPickerItemList(timeDayPickerItemList)
            )
            ProgramDetailActivity.setIsShowDryTimePicker(isShowDryTimePicker, true)
        }

    }
}
