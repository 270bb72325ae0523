/*
 * Tap handler for a child row. In multi-select it flips the item's flag and then calls
 * onMultiClick. Otherwise, an item whose name contains "新建" goes to onChildItemAdd, and any other
 * item goes to onItemClick.
 */
package com.rallato.app.component

import com.rallato.app.model.WardrobeLabelClone

class ItemTapAction (private val isMultiCheck: Boolean, private val item: WardrobeLabelClone, private val onMultiClick: (WardrobeLabelClone) -> Unit,
                     private val onChildItemAdd: (WardrobeLabelClone) -> Unit, private val onItemClick: (WardrobeLabelClone) -> Unit) : () -> Unit {
    override fun invoke() {
        if (isMultiCheck) {
            item.isChecked.value = !item.isChecked.value; onMultiClick(item)
        } else {
            if(item.name.contains("新建")){
                onChildItemAdd(item)
            }else{
                onItemClick(item)
            }
        }
    }
}
