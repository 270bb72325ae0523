/*
 * Removes the item whose code is held in editCode, first through the shared view model and then
 * from the on-screen section list.
 */
package com.rallato.app.component

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.viewmodel.DeviceViewModel

/**
 * 删除正在编辑的项目
 * @param tempList 临时列表
 * @param data 数据列表
 * @param onEditData 编辑回调
 * @param editCode 编辑中的项目编码
 */
suspend fun deleteEditedItemAction(
    tempList: MutableList<WardrobeLabelClone>,
    data: SnapshotStateList<SectionData2>,
    onEditData: ((String) -> Unit),
    editCode: MutableState<String>
) {
    DeviceViewModel.INSTANTCE.deleteItem(
        editCode.value
    )
    // The position in tempList is used as the index into data, so both lists must hold the
    // top-level groups in the same order. If no code matches, find gives null and indexOf returns
    // -1.
    val fid = tempList.indexOf(
        tempList
            .find {
                it.code == editCode.value
            }
    )
    if (fid != -1) {
        // 顶层分组被删除时直接返回，不触发编辑回调
        data.removeAt(fid)
        return
    } else {
        // For a child item, every group's children are searched, and the first match in each group
        // is removed.
        data.forEach { j ->
            j
                .items
                .find {
                    it is WardrobeLabelClone && it.code == editCode.value
                }
                ?.let {
                    j.items.remove(it)
                }
        }
    }
    // Only the child-item path reaches here, so onEditData is called with an empty string only
    // after a child is removed.
    onEditData("")
}
