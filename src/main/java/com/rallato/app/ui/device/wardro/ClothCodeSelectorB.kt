/*
 * Maps a wardrobe item to its code as a CharSequence, and does nothing else.
 */
package com.rallato.app.ui.device.wardro

import com.rallato.app.model.WardrobeItemClone

internal object ClothCodeSelectorB : (WardrobeItemClone) -> CharSequence {
    override fun invoke(item: WardrobeItemClone): CharSequence {
        return item.code
    }
}
