/*
 * Prepares shared dialog state for adding a child under an existing item. It copies that item's
 * parent code and name, marks the entry as second-level, clears the input and opens the dialog
 * titled 新建.
 */
package com.rallato.app.component

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.WardrobeLabelClone

/**
 * 子项“新增”：记录父项信息并打开新增弹窗。
 */
internal class ChildItemAddHandler(
    private val parentCode: MutableState<String>,
    private val parentName: MutableState<String>,
    private val isSecondeClass: MutableState<Boolean>,
    private val editValue: MutableState<String>,
    private val dialogTitle: MutableState<String>,
    private val isShowDialog: MutableState<Boolean>
) : (WardrobeLabelClone) -> Unit {
    override fun invoke(it: WardrobeLabelClone) {
        LogHelper.loge("onChildItemAdd =========== $it")
        parentCode.value = it.parentCode
        parentName.value = it.parentName
        isSecondeClass.value = true
        // Clearing editValue keeps text from an earlier edit out of the new dialog.
        editValue.value = ""
        dialogTitle.value = "新建"
        isShowDialog.value = true
    }
}
