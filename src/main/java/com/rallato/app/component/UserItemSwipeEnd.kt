/*
 * Swipe-end handler that opens the shared dialog in edit mode with values from the item: isBuy
 * from whether parentCode equals "bought", then the item's code, its name and the "编辑" title, with
 * visibility set last.
 */
package com.rallato.app.component

import com.rallato.app.helper.LogHelper
import com.rallato.app.model.WardrobeLabelClone
import androidx.compose.runtime.MutableState

class UserItemSwipeEnd(
    private val item: WardrobeLabelClone,
    private val isBuy: MutableState<Boolean>,
    private val editCode: MutableState<String>,
    private val editValue: MutableState<String>,
    private val dialogTitle: MutableState<String>,
    private val isShowDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        setIsBuy(isBuy, item.parentCode == "bought")
        setCodeState(editCode, item.code)
        setTextState(editValue, item.name)
        // Reads the values back from state just after they are set, so the log shows what the
        // dialog will see.
        LogHelper.loge(
            "onEdit ========= ${getIsBuy(isBuy)}   ${getTitleValue(editValue)}"
        )
        setNameState(dialogTitle, "编辑")
        setDialogVisible(isShowDialog, true)
    }
}
