/*
 * Shows the dry-strength picker, seeding the shared picker state with the strength options and the
 * current strength as the preselected value.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import com.rallato.app.models.PickerKV

class DryStrengthPickerOpener (private val strengthPickerItemList: MutableState<List<PickerKV>>, private val dryStrengthValue: MutableState<Int>,private val list1DefaultValue: MutableState<Int>,private val currentPickerData: MutableState<List<PickerKV>>,private val isShowDryStrengthPicker: MutableState<Boolean>
) : Function0<Unit> {

    override fun invoke() {
        // With zero or one strength option, every state stays untouched and the picker stays
        // hidden.
        if (ProgramDetailActivity.getStrengthPickerItemList(strengthPickerItemList).size > 1) {
            ProgramDetailActivity.setList1DefaultValue(
                list1DefaultValue,
                ProgramDetailActivity.getDryStrengthValue(dryStrengthValue)
            )
            ProgramDetailActivity.setCurrentPickerData(
                currentPickerData,
                ProgramDetailActivity.getStrengthPickerItemList(strengthPickerItemList)
            )
            // The visibility flag is set last, after the default value and the picker data are in
            // place.
            ProgramDetailActivity.setIsShowDryStrengthPicker(isShowDryStrengthPicker, true)
        }
    }
}
