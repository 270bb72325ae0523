/*
 * Opens the edit dialog for the item at a fixed index of the captured list, filling editValue and
 * editCode from that item.
 */
package com.rallato.app.component

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.WardrobeLabelClone

internal class EditItemAction(
    private val tempList: List<WardrobeLabelClone>,
    private val index: Int,
    private val parentName: MutableState<String>,
    private val editValue: MutableState<String>,
    private val editCode: MutableState<String>,
    private val dialogTitle: MutableState<String>,
    private val isShowDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        parentName.value = ""
        // The first-level rename in SaveItemCoroutine finds its section by editValue, so the old
        // name must be set before the dialog opens.
        editValue.value = tempList[index].name
        editCode.value = tempList[index].code
        LogHelper.loge("onEdit ========= ${editValue.value}")
        dialogTitle.value = "编辑"
        isShowDialog.value = true
    }
}
