/*
 * Click handler for the aggregate list: it stores the clicked index as the toggled item and
 * preselects the first optional value of that entry.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.LogHelper
import com.rallato.app.models.PickerKV
import com.rallato.app.models.UserDeviceModeStats

internal class OnAggrateItemClick(
    private val aggregateDeviceList: MutableState<List<UserDeviceModeStats>>,
    private val selectAgrateKV: MutableState<PickerKV>,
    private val aggrateToggleIndex: MutableState<Int>
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        LogHelper.loge("00000===----0000000");
        // Throws if the index is outside the list or the clicked entry has no optional values.
        selectAgrateKV.value = aggregateDeviceList.value[index].optionalValueList[0]
        aggrateToggleIndex.value = index
    }
}
