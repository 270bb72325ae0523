package com.rallato.app.component

import com.rallato.app.model.WardrobeLabelClone

class ItemClickAction (private val isMultiCheck: Boolean, private val item: WardrobeLabelClone,
                       private val onMultiClick: (WardrobeLabelClone) -> Unit, private val onItemClick: (WardrobeLabelClone) -> Unit) : () -> Unit {
    override fun invoke() {
        // In multi-select, checked flips before onMultiClick receives the item. Otherwise
        // onItemClick gets the item unchanged.
        if (isMultiCheck) {
            item.checked.value = !item.checked.value; onMultiClick(item)
        } else {
            onItemClick(item)
        }
    }
}
