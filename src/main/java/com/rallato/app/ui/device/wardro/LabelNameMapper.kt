package com.rallato.app.ui.device.wardro

import com.rallato.app.model.WardrobeItemClone

/**
 * Maps an item to its description, or an empty string when it has none.
 */
object LabelNameMapper : (WardrobeItemClone) -> CharSequence {
    /**
     * A null desc becomes an empty string, so callers never get null.
     */
    override fun invoke(item: WardrobeItemClone): CharSequence = item.desc ?: ""
}
