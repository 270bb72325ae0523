/*
 * Opens the edit dialog for a second-level item. It sets the second-level flag and copies the
 * item's parent, name and code into shared state.
 */
package com.rallato.app.component

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.WardrobeLabelClone

internal class EditItemHandler(
    private val isSecondeClass: MutableState<Boolean>,
    private val parentName: MutableState<String>,
    private val parentCode: MutableState<String>,
    private val editValue: MutableState<String>,
    private val editCode: MutableState<String>,
    private val dialogTitle: MutableState<String>,
    private val isShowDialog: MutableState<Boolean>
) : (WardrobeLabelClone) -> Unit {
    override fun invoke(item: WardrobeLabelClone) {
        isSecondeClass.value = true
        parentName.value = item.parentName
        parentCode.value = item.parentCode
        // SaveItemCoroutine finds the child to rename by editValue, inside the section whose
        // header equals parentName, so both must hold the old values here.
        editValue.value = item.name
        editCode.value = item.code
        LogHelper.loge("onEdit ========= ${editValue.value}   ${parentName.value}")
        dialogTitle.value = "编辑"
        isShowDialog.value = true
    }
}
