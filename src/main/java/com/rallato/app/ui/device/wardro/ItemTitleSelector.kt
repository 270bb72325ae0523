/*
 * Same mapping as ItemNameSelector: yields the item's code, not a separate title.
 */
package com.rallato.app.ui.device.wardro

import com.rallato.app.model.WardrobeItemClone

object ItemTitleSelector : (WardrobeItemClone) -> CharSequence {
    override fun invoke(item: WardrobeItemClone): CharSequence = item.code
}
