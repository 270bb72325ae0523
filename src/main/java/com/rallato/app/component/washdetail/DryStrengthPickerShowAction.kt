/*
 * Opens the strength picker whenever the device is not working. Unlike the open action, it has no
 * size check, so an empty or one-entry list is still loaded and shown.
 */
package com.rallato.app.component.washdetail

import androidx.compose.runtime.MutableState

import com.rallato.app.models.PickerKV

internal class DryStrengthPickerShowAction(
    private val isWorking: Boolean,
    private val strengthPickerItemListDelegate: MutableState<MutableList<PickerKV>>,
    private val currentPickerDataDelegate: MutableState<List<PickerKV>?>,
    private val dryStrengthValueDelegate: MutableState<Int>,
    private val list1DefaultValueDelegate: MutableState<Int>,
    private val isShowDryStrengthPickerDelegate: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        if (isWorking) return
        setItemList5(currentPickerDataDelegate, getItemList3(strengthPickerItemListDelegate))
        writeIntRef2(list1DefaultValueDelegate, readIntRef(dryStrengthValueDelegate))
        setFlag15(isShowDryStrengthPickerDelegate, true)
    }
}
