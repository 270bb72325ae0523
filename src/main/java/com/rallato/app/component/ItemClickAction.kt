/*
 * Two click handlers for label rows. ItemClickAction either toggles the item's check mark and
 * reports it for multi-select, or forwards a plain click. LabelItemClickAction does the same
 * toggle but also keeps selectItemList in step with the flag. In single mode it either opens the
 * create dialog or records the pick and confirms it with the item's name and the accumulated list.
 */
package com.rallato.app.component

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.WardrobeLabelClone

class ItemClickAction (private val isMultiCheck: Boolean, private val item: WardrobeLabelClone,
                       private val onMultiClick: (WardrobeLabelClone) -> Unit, private val onItemClick: (WardrobeLabelClone) -> Unit) : () -> Unit {
    override fun invoke() {
        // The flag is flipped before onMultiClick runs, so the callback already sees the new
        // value.
        if (isMultiCheck) {
            item.isChecked.value = !item.isChecked.value; onMultiClick(item)
        } else {
            onItemClick(item)
        }
    }
}

class LabelItemClickAction (
    private val isMultiCheck: Boolean,
    private val item: WardrobeLabelClone,
    private val onConfirmClick: (String, List<WardrobeLabelClone>) -> Unit,
    private val selectItemList: MutableState<MutableList<WardrobeLabelClone>>,
    private val isBuy: MutableState<Boolean>,
    private val editValue: MutableState<String>,
    private val dialogTitle: MutableState<String>,
    private val isShowDialog: MutableState<Boolean>,
    private val checkCode: MutableState<String>,
    private val selectItem: MutableState<WardrobeLabelClone?>) : () -> Unit {
    override fun invoke() {
        if (isMultiCheck) {
            // component1() reads the state's current value, the same as .value.
            item.isChecked.value = !item.isChecked.component1()
            LogHelper.loge("it.ischeked ------- ========= ${item.isChecked}")
            // Adding on check and removing on uncheck keeps the list equal to the checked items.
            // The list inside the state is changed in place; the state itself is never reassigned.
            if (item.isChecked.component1()) {
                selectItemList.value.add(item)
            } else {
                selectItemList.value.remove(item)
            }
            LogHelper.loge("onMulti ------- selectItemList ========= " +
                    "${selectItemList.value}" )
        } else {
            LogHelper.loge("onItemClick =====--====== $item")
            // The "新建" entry opens the create dialog instead of selecting
            if (item.name.contains("新建")) {
                // The create dialog opens with an empty value. isBuy becomes true only when the
                // entry's parentCode is "bought".
                isBuy.value = item.parentCode == "bought"
                editValue.value = ""
                dialogTitle.value = "新建"
                isShowDialog.value = true
            } else {
                if (!isMultiCheck) {
                    checkCode.value = item.code
                    selectItem.value = item
                }
                // The pick is appended to whatever the list already holds, so earlier picks are
                // still in the list passed to onConfirmClick.
                selectItemList.value.add(item)
                LogHelper.loge("onConfirm =====selectItemList ========= " +
                        "${selectItemList.value}")

                onConfirmClick(item.name,selectItemList.value)
            }
        }
    }
}
