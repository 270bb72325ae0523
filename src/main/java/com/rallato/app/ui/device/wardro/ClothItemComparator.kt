/*
 * Orders ClothItem values ascending by sortId, so lower sortId values sort first.
 */
package com.rallato.app.ui.device.wardro

import com.rallato.app.model.ClothItem

internal class ClothItemComparator : Comparator<ClothItem> {

    override fun compare(o1: ClothItem?, o2: ClothItem?): Int {
        // Null elements throw.
        return compareValues(o1!!.sortId, o2!!.sortId);
    }
}
