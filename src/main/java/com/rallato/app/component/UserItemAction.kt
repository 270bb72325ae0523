package com.rallato.app.component

import com.rallato.app.helper.LogHelper
import com.rallato.app.model.WardrobeLabelClone
import androidx.compose.runtime.MutableState

/**
 * Click handler for one item. In multi-check mode it toggles the item and keeps selectItemList in
 * step with the flag. In single-check mode a 新建 entry opens the create dialog; any other entry is
 * selected and confirmed at once.
 */
class UserItemAction(
    private val isMultiCheck: Boolean,
    private val item: WardrobeLabelClone,
    private val onConfirmClick: (String, MutableList<WardrobeLabelClone>) -> Unit,
    private val selectItemList: MutableState<MutableList<WardrobeLabelClone>>,
    private val isBuy: MutableState<Boolean>,
    private val editValue: MutableState<String>,
    private val dialogTitle: MutableState<String>,
    private val isShowDialog: MutableState<Boolean>,
    private val checkCode: MutableState<String>,
    private val selectItem: MutableState<WardrobeLabelClone?>
) : () -> Unit {
    override fun invoke() {
        if (isMultiCheck) {
            // Flip before reading, so the add or remove below follows the new value.
            item.isChecked.value = !item.isChecked.value
            LogHelper.loge(
                "it.ischeked ------- ========= ${item.isChecked}"
            )
            if (item.isChecked.value) {
                selectItemList.value.add(item)
            } else {
                selectItemList.value.remove(item)
            }
            LogHelper.loge(
                "onMulti ------- selectItemList ========= ${selectItemList.value}"
            )
        } else {
            LogHelper.loge(
                "onItemClick =====--====== $item"
            )
            // The "新建" entry opens the create dialog instead of selecting
            if (item.name.contains("新建")) {
                // isBuy is true only when the entry's parent code is "bought".
                isBuy.value = item.parentCode == "bought"
                // A new entry starts with empty edit text.
                editValue.value = ""
                dialogTitle.value = "新建"
                isShowDialog.value = true
            } else {
                if (!isMultiCheck){
                    checkCode.value = item.code
                    selectItem.value = item
                }
                // Earlier entries are kept; confirm receives the whole accumulated list.
                selectItemList.value.add(item)
                LogHelper.loge(
                    "onConfirm =====selectItemList ========= ${selectItemList.value}"
                )

                onConfirmClick(item.name,selectItemList.value)
            }
        }
    }
}
