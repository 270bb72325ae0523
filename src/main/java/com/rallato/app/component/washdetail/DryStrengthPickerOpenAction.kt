/*
 * Opens the strength picker only when there is more than one strength option and the device is not
 * working. It seeds the picker with the current strength value and loads the option list into the
 * shared picker data.
 */
package com.rallato.app.component.washdetail

import androidx.compose.runtime.MutableState

import com.rallato.app.models.PickerKV

internal class DryStrengthPickerOpenAction(
    private val isWorking: Boolean,
    private val strengthPickerItemListDelegate: MutableState<MutableList<PickerKV>>,
    private val dryStrengthValueDelegate: MutableState<Int>,
    private val list1DefaultValueDelegate: MutableState<Int>,
    private val currentPickerDataDelegate: MutableState<List<PickerKV>?>,
    private val isShowDryStrengthPickerDelegate: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        if (getItemList3(strengthPickerItemListDelegate).size > 1 && !isWorking) {
            writeIntRef2(list1DefaultValueDelegate, readIntRef(dryStrengthValueDelegate))
            setItemList5(currentPickerDataDelegate, getItemList3(strengthPickerItemListDelegate))
            setFlag15(isShowDryStrengthPickerDelegate, true)
        }
    }
}
