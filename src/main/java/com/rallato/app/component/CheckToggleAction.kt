/*
 * Click handler that inverts an item's checked flag, then adds the item to or removes it from the
 * shared selection list so the list matches the flag.
 */
package com.rallato.app.component

import androidx.compose.runtime.MutableState
import com.rallato.app.model.WardrobeLabelClone

class CheckToggleAction(
    private val item: WardrobeLabelClone,
    private val selectItemList: MutableState<MutableList<WardrobeLabelClone>>
) : () -> Unit {
    override fun invoke() {
        // Same flip as ToggleCheckedAction; the selection list follows it.
        item.isChecked.value = item.isChecked.component1() == false
        if (item.isChecked.value) {
            getSelectItemList(selectItemList).add(item)
        } else {
            // remove drops only the first equal element and leaves the list as it is if the item
            // is absent.
            getSelectItemList(selectItemList).remove(item)
        }
    }
}
