/*
 * Opens the dry picker when auto-day entries exist, or else the time picker over the time-day list
 * when it has more than one entry. Unlike the open action, it does not check the dry switch.
 */
package com.rallato.app.component.washdetail

import androidx.compose.runtime.MutableState

import com.rallato.app.helper.LogHelper
import com.rallato.app.models.PickerKV

internal class DryPickerPrepareAction(
    private val isWorking: Boolean,
    private val autoDayPickerItemListDelegate: MutableState<MutableList<PickerKV>>,
    private val isShowDryPickerDelegate: MutableState<Boolean>,
    private val timeDayPickerItemListDelegate: MutableState<MutableList<PickerKV>>,
    private val currentPickerDataDelegate: MutableState<List<PickerKV>?>,
    private val isShowDryTimePickerDelegate: MutableState<Boolean>,
    private val dryShowValueDelegate: MutableState<Long>,
    private val list1DefaultValueDelegate: MutableState<Int>,
) : Function0<Unit> {
    override fun invoke() {
        if (isWorking) return
        LogHelper.loge("2222222222222222")
        if (readListRef(autoDayPickerItemListDelegate).size > 0) {
            setFlag1(isShowDryPickerDelegate, true)
        } else {
            if (getItemList1(timeDayPickerItemListDelegate).size > 1) {
                setItemList5(currentPickerDataDelegate, getItemList1(timeDayPickerItemListDelegate))
                setFlag13(isShowDryTimePickerDelegate, true)
            }
        }

        // Runs whenever the device is not working, even if no picker was shown. The Long dry value
        // is narrowed with toInt.
        writeIntRef2(list1DefaultValueDelegate, readLongRef(dryShowValueDelegate).toInt())
    }
}
