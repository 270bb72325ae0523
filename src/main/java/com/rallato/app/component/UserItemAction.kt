/*
 * Click handler for a row whose behavior depends on the mode. In multi-check mode it toggles the
 * item's flag and keeps the shared selection list in step, as the toggle actions do. In single
 * mode an entry whose name contains "新建" fills the shared dialog states to open a create dialog.
 * Any other entry is recorded as the current choice through checkCode and selectItem, added to the
 * selection list, and confirmed through onConfirmClick. The top-level helpers read or assign a
 * MutableState's value and are shared by the action classes in this package.
 */
package com.rallato.app.component

import com.rallato.app.helper.LogHelper
import com.rallato.app.model.WardrobeLabelClone
import androidx.compose.runtime.MutableState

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
            item.isChecked.value = !item.isChecked.value
            LogHelper.loge(
                "it.ischeked ------- ========= ${item.isChecked}"
            )
            if (item.isChecked.value) {
                getSelectItemList(selectItemList).add(item)
            } else {
                getSelectItemList(selectItemList).remove(item)
            }
            LogHelper.loge(
                "onMulti ------- selectItemList ========= ${getSelectItemList(selectItemList)}"
            )
        } else {
            LogHelper.loge(
                "onItemClick =====--====== $item"
            )
            // The "新建" entry opens the create dialog instead of selecting
            if (item.name.contains("新建")) {
                // isBuy becomes true only when parentCode is exactly "bought".
                setIsBuy(
                    isBuy,
                    item.parentCode == "bought"
                )
                // The edit text is cleared so the create dialog opens empty, unlike the edit path
                // in UserItemSwipeEnd, which fills in the name.
                setTextState(
                    editValue,
                    ""
                )
                setNameState(
                    dialogTitle,
                    "新建"
                )
                setDialogVisible(
                    isShowDialog,
                    true
                )
            } else {
                if (!isMultiCheck){
                    // Setting checkCode to this item's code is what makes UserRowContent show this
                    // row's icon as checked.
                    setCheckCode(
                        checkCode,
                        item.code
                    )
                    setModelState(
                        selectItem,
                        item
                    )
                }
                getSelectItemList(selectItemList).add(item)
                LogHelper.loge(
                    "onConfirm =====selectItemList ========= ${getSelectItemList(selectItemList)}"
                )

                // The callback gets the same list object that the state holds, not a copy, so any
                // change it makes is seen through selectItemList.
                onConfirmClick(item.name,getSelectItemList(selectItemList))
            }
        }
    }
}

/**
 * Each helper only reads or assigns state.value. T is taken from the state, so a value of the
 * wrong type fails to compile, and the getters return the held object itself.
 */
internal fun <T> getSelectItemList(state: MutableState<T>) = state.value
internal fun <T> getIsBuy(state: MutableState<T>) = state.value
internal fun <T> getTitleValue(state: MutableState<T>) = state.value
internal fun <T> getCheckCode(state: MutableState<T>) = state.value
internal fun <T> setIsBuy(state: MutableState<T>, value: T) { state.value = value }
internal fun <T> setTextState(state: MutableState<T>, value: T) { state.value = value }
internal fun <T> setNameState(state: MutableState<T>, value: T) { state.value = value }
internal fun <T> setDialogVisible(state: MutableState<T>, value: T) { state.value = value }
internal fun <T> setCheckCode(state: MutableState<T>, value: T) { state.value = value }
internal fun <T> setCodeState(state: MutableState<T>, value: T) { state.value = value }
internal fun <T> setModelState(state: MutableState<T>, value: T) { state.value = value }
internal fun <T> setNoticeVisible(state: MutableState<T>, value: T) { state.value = value }
