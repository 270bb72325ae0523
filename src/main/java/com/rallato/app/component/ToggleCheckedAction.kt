package com.rallato.app.component

import androidx.compose.runtime.MutableState
import com.rallato.app.model.WardrobeLabelClone

class ToggleCheckedAction(
    private val item: WardrobeLabelClone,
    private val selectItemList: MutableState<MutableList<WardrobeLabelClone>>
) : () -> Unit {
    override fun invoke() {
        // Flips the checked flag, then adds or removes the item in selectItemList to match.
        item.isChecked.value = !item.isChecked.value
        if (item.isChecked.value) {
            getSelectItemList(selectItemList).add(item)
        } else {
            getSelectItemList(selectItemList).remove(item)
        }
    }
}
