/*
 * Opens the dry picker when the dry switch is on and the device is not working. If auto-day
 * entries exist, it shows the dry picker with the current label and value as the selection and
 * chooses a toggle index. Otherwise it shows the time picker over the time-day list, seeded with
 * the current dry value.
 */
package com.rallato.app.component.washdetail

import androidx.compose.runtime.MutableState

import com.rallato.app.helper.LogHelper
import com.rallato.app.model.PickerKVFactory
import com.rallato.app.models.PickerKV

import java.util.Optional

internal class DryPickerOpenAction(
    private val isWorking: Boolean,
    private val drySwitchValueDelegate: MutableState<Boolean>,
    private val autoDayPickerItemListDelegate: MutableState<MutableList<PickerKV>>,
    private val isShowDryPickerDelegate: MutableState<Boolean>,
    private val dryShowLableDelegate: MutableState<String>,
    private val dryShowValueDelegate: MutableState<Long>,
    private val selectDryKVDelegate: MutableState<PickerKV>,
    private val dryToggleIndexDelegate: MutableState<Int>,
    private val timeDayPickerItemListDelegate: MutableState<MutableList<PickerKV>>,
    private val list1DefaultValueDelegate: MutableState<Int>,
    private val currentPickerDataDelegate: MutableState<List<PickerKV>?>,
    private val isShowDryTimePickerDelegate: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        LogHelper.loge("111111111111111")
        // Both guards return before any state is touched, so a working device or a switched-off
        // dry function leaves every picker hidden.
        if (isWorking) return
        if (!readBooleanRef5(drySwitchValueDelegate)) return
        if (readListRef(autoDayPickerItemListDelegate).size > 0) {
            setFlag1(isShowDryPickerDelegate, true)
            writePickerKvRef(selectDryKVDelegate, PickerKVFactory.createPickerKV(
                readStringRef2(dryShowLableDelegate),
                readLongRef(dryShowValueDelegate),
                Optional.empty()
            ))
            // Index 0 when some auto-day entry has the selected value, else 1. For example, auto
            // values [60, 120] with a current value of 90 give 1.
            writeIntRef4(dryToggleIndexDelegate, if (readListRef(autoDayPickerItemListDelegate).firstOrNull { it.value == readPickerKvRef(selectDryKVDelegate).value } != null) 0 else 1)
            LogHelper.loge("selectDryKV ===00000==== ${readPickerKvRef(selectDryKVDelegate).value}")
        } else {
            // A time-day list with zero or one entry opens nothing, since there is no choice to
            // make.
            if (getItemList1(timeDayPickerItemListDelegate).size > 1) {
                // The Long value is narrowed with toInt, so values outside the Int range wrap.
                writeIntRef2(list1DefaultValueDelegate, readLongRef(dryShowValueDelegate).toInt())
                setItemList5(currentPickerDataDelegate, getItemList1(timeDayPickerItemListDelegate))
                setFlag13(isShowDryTimePickerDelegate, true)
            }
        }

    }
}
