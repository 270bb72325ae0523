package com.rallato.app.component

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.WardrobeLabelClone

/**
 * 多选状态维护：在勾选/取消时同步到列表。
 */
internal class MultiCheckHandler(
    private val selectItemList: MutableState<SnapshotStateList<WardrobeLabelClone>>
) : (WardrobeLabelClone) -> Unit {
    override fun invoke(item: WardrobeLabelClone) {
        LogHelper.loge("it.ischeked ------- ========= ${item.isChecked}")
        // The list follows item.isChecked, so checked must already hold the new value. add does not
        // check for duplicates.
        if (item.isChecked.value) {
            selectItemList.value.add(item)
        } else {
            // remove drops only the first element equal to item.
            selectItemList.value.remove(item)
        }
        LogHelper.loge("onMulti ------- selectItemList ========= ${selectItemList.value}")
    }
}
