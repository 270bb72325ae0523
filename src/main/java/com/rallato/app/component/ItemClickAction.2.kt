package com.rallato.app.component

import com.rallato.app.helper.LogHelper
import com.rallato.app.model.WardrobeLabelClone
import androidx.compose.runtime.MutableState

/**
 * Same click rules as UserItemAction. Multi-check toggles the item and syncs selectItemList.
 * Single-check opens the create dialog for a 新建 entry, or selects and confirms.
 */
class ItemClickAction (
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
            // Toggle before reading, so the add or remove follows the new state.
            item.checked.value = !item.checked.component1()
            LogHelper.loge("it.ischeked ------- ========= ${item.checked}")
            if (item.checked.component1()) {
                getSelectItemList(selectItemList).add(item)
            } else {
                // remove drops the first matching entry; an absent item leaves the list unchanged.
                getSelectItemList(selectItemList).remove(item)
            }
            LogHelper.loge("onMulti ------- selectItemList ========= " +
                    "${getSelectItemList(selectItemList)}" )
        } else {
            LogHelper.loge("onItemClick =====--====== $item")
            // The "新建" entry opens the create dialog instead of selecting
            if (item.name.contains("新建")) {
                setIsBuy(isBuy, item.parentCode == "bought")
                setTextState(editValue, "")
                setNameState(dialogTitle, "新建")
                setDialogVisible(isShowDialog, true)
            } else {
                if (!isMultiCheck) {
                    setCheckCode(checkCode, item.code)
                    setModelState(selectItem, item)
                }
                // Earlier entries are kept; confirm receives the whole accumulated list.
                getSelectItemList(selectItemList).add(item)
                LogHelper.loge("onConfirm =====selectItemList ========= " +
                        "${getSelectItemList(selectItemList)}")

                onConfirmClick(item.name,getSelectItemList(selectItemList))
            }
        }
    }
}
