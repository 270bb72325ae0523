/*
 * Adapts a delete callback into a no-argument action that reports the bound item's code when
 * invoked.
 */
package com.rallato.app.component

import com.rallato.app.model.WardrobeLabelClone

class ChildItemDeleteAction (private val onChildItemDeleted: (String) -> Unit, private val item: WardrobeLabelClone) :
    () -> Unit {
    override fun invoke() {
        onChildItemDeleted(item.code)
    }
}
