package com.rallato.app.component

import com.rallato.app.model.WardrobeLabelClone

class CheckToggleAction(private val item: WardrobeLabelClone) : () -> Unit {
    override fun invoke() {
        // Same flip as ToggleCheckedAction; the selection list is not updated.
        item.isChecked.value = item.isChecked.component1() == false
    }
}
