/*
 * Orders map entries by the sortIndex of their TitleSection key, smallest first; the values play
 * no part, and equal indices compare as zero.
 */
package com.rallato.app.ui.device.wardro

class SortIndexComparatorFirst : Comparator<Map.Entry<CloakroomActivity.TitleSection, *>> {
    override fun compare(first: Map.Entry<CloakroomActivity.TitleSection, *>, second: Map.Entry<CloakroomActivity.TitleSection, *>): Int {
        return first.key.sortIndex.compareTo(second.key.sortIndex)
    }
}
