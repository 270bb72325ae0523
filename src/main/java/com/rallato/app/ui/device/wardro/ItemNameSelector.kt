/*
 * Function object mapping a wardrobe item to its code as a CharSequence.
 */
package com.rallato.app.ui.device.wardro

import com.rallato.app.model.WardrobeItemClone

object ItemNameSelector : (WardrobeItemClone) -> CharSequence {
    override fun invoke(item: WardrobeItemClone): CharSequence = item.code
}
