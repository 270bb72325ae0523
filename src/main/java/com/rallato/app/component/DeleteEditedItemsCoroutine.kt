/*
 * Asks the shared DeviceViewModel to delete the item whose code is in editCode. Only when
 * updateResult then reads true does it remove every entry with that code from each group of
 * dataList, reassign dataList, hide the notice, refresh the view model and call onEditData with an
 * empty string.
 */
package com.rallato.app.component

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.toMutableStateList
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.viewmodel.DeviceViewModel

suspend fun DeleteEditedItemsCoroutine(
    tempList: List<WardrobeLabelClone>,
    onEditData: (String) -> Unit,
    editCode: MutableState<String>,
    dataList: MutableState<List<WardrobeLabelClone>>,
    isShowNotice: MutableState<Boolean>
) {

    DeviceViewModel.INSTANTCE.deleteItem(editCode.value)
    if (DeviceViewModel.INSTANTCE.updateResult.value == true) {
        LogHelper.loge("tempList.size `=`===========  " + editCode.value+"      "+tempList.last().data.size )
        dataList.value.forEach {
            // The matches are collected first, so every entry sharing the code leaves the group,
            // not just the first one.
            it.data.removeAll(
                it.data.filter {
                    it.code == editCode.value
                }
            )
        }
        dataList.value = dataList.value.toMutableStateList()
        LogHelper.loge("tempList.size `=`===========  "  +tempList.last().data.size)
        isShowNotice.value = false
        DeviceViewModel.INSTANTCE.refreshData()
        onEditData("")
    }
}
