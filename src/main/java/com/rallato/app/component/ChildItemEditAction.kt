/*
 * Wraps an edit callback as a no-argument action: invoking it logs the bound item's name, then
 * passes the whole item to the callback.
 */
package com.rallato.app.component

import com.rallato.app.helper.LogHelper
import com.rallato.app.model.WardrobeLabelClone

class ChildItemEditAction (private val item: WardrobeLabelClone, private val onChildItemEdit: (WardrobeLabelClone) -> Unit) :
    () -> Unit {
    override fun invoke() {
        LogHelper.loge("onEdit onChildItemEdit22222222222========= ${item.name}");
        onChildItemEdit(item)
    }
}
