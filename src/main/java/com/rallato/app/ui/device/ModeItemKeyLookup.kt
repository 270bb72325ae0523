/*
 * Returns null for each row index, but reads that index from items first, so an index outside the
 * list throws.
 */
package com.rallato.app.ui.device

import com.rallato.app.model.ModeItem

class ModeItemKeyLookup(
    private val items: List<ModeItem>,
) : (Int) -> Any? {
    // Rows have no content type
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
