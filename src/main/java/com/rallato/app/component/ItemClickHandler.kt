/*
 * Handles a tap on a child item. A name containing 新建 opens a create dialog under that item's
 * parent. Any other item is recorded as a selection: appended to the list in multi-check mode, or
 * stored with its name and code as the single current choice.
 */
package com.rallato.app.component

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.WardrobeLabelClone

internal class ItemClickHandler(
    private val isMultiCheck: Boolean,
    private val parentName: MutableState<String>,
    private val editValue: MutableState<String>,
    private val dialogTitle: MutableState<String>,
    private val isShowDialog: MutableState<Boolean>,
    private val selectItemList: MutableState<SnapshotStateList<WardrobeLabelClone>>,
    private val selectChildName: MutableState<String>,
    private val checkCode: MutableState<String>,
    private val selectItem: MutableState<WardrobeLabelClone>
) : (WardrobeLabelClone) -> Unit {
    override fun invoke(it: WardrobeLabelClone) {
        LogHelper.loge("onItemClick ========== $it")
        if (it.name.contains("新建")) {
            // isSecondeClass and parentCode are not set here, so the save uses whatever values
            // earlier handlers left in them.
            parentName.value = it.parentName
            editValue.value = ""
            dialogTitle.value = "新建"
            isShowDialog.value = true
        } else {
            if (isMultiCheck) {
                selectItemList.value.add(it)
            } else {
                selectChildName.value = it.name
                checkCode.value = it.code
                selectItem.value = it
            }
        }
    }
}
