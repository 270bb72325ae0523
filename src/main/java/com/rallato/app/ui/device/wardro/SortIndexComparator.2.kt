package com.rallato.app.ui.device.wardro

/** Orders map entries by the sort index of their keys. */
class SortIndexComparator : Comparator<Map.Entry<*, *>> {
    /**
     * Throws ClassCastException if either key is not a CloakroomActivity.SortKey.
     */
    override fun compare(
        a: Map.Entry<*, *>,
        b: Map.Entry<*, *>
    ): Int = compareValues(
        (a.key as CloakroomActivity.SortKey).sortIndex,
        (b.key as CloakroomActivity.SortKey).sortIndex
    )
}
