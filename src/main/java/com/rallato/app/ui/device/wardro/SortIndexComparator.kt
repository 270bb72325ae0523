/*
 * Orders map entries keyed by TitleSection by ascending sortIndex.
 */
package com.rallato.app.ui.device.wardro

class SortIndexComparator :
    Comparator<Map.Entry<CloakroomActivity.TitleSection, *>> {

    override fun compare(
        o1: Map.Entry<CloakroomActivity.TitleSection, *>,
        o2: Map.Entry<CloakroomActivity.TitleSection, *>
    ): Int = compareValues(o1.key.sortIndex, o2.key.sortIndex)
}
