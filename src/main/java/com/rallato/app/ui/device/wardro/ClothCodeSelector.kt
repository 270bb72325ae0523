/*
 * Returns the code of a wardrobe item, for use as a function value.
 */
package com.rallato.app.ui.device.wardro

import com.rallato.app.model.WardrobeItemClone

internal object ClothCodeSelector : (WardrobeItemClone) -> CharSequence {
    override fun invoke(item: WardrobeItemClone): CharSequence {
        return item.code
    }
}
