package com.rallato.app.ui.device.wardro

class SortKeyComparator : Comparator<Map.Entry<*, *>> {
    // 按 TitleSection 的 sortIndex 属性排序
    override fun compare(o1: Map.Entry<*, *>, o2: Map.Entry<*, *>): Int {
        // Ascending by `sortIndex`; any key that isn't a `TitleSection` throws `ClassCastException`.
        return compareValues((o1.key as CloakroomActivity.TitleSection).sortIndex, (o2.key as CloakroomActivity.TitleSection).sortIndex)
    }
}
