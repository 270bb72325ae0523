/*
 * Maps a wardrobe item to its desc text, or an empty string when desc is null.
 */
package com.rallato.app.ui.device.wardro

import com.rallato.app.model.WardrobeItemClone

object GroupTitleMapper : (WardrobeItemClone) -> CharSequence {
    override fun invoke(it: WardrobeItemClone): CharSequence {
        return it.desc ?: ""
    }
}
