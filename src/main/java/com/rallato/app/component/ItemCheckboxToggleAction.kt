/*
 * Action that flips the bound item's checked flag each time it is invoked. Nothing else is
 * notified.
 */
package com.rallato.app.component

import com.rallato.app.model.WardrobeLabelClone

class ItemCheckboxToggleAction (private val item: WardrobeLabelClone) : () -> Unit {
    override fun invoke() {
        item.isChecked.value = !item.isChecked.value
    }
}
