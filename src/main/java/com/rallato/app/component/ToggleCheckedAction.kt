package com.rallato.app.component

import com.rallato.app.model.WardrobeLabelClone

class ToggleCheckedAction(private val item: WardrobeLabelClone) : () -> Unit {
    override fun invoke() {
        // Flips only the checked flag; selectItemList is left untouched here.
        item.isChecked.value = !item.isChecked.value
    }
}
