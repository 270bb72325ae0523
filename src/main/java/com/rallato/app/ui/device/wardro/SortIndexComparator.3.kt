/*
 * Orders map entries only by their TitleSection key's sortIndex, in ascending order, using
 * compareValues, which ranks a null below any value. For example, 3 against 1 gives a positive
 * result.
 */
package com.rallato.app.ui.device.wardro

import com.rallato.app.model.WardrobeClothItemClone
import java.util.Comparator

/**
 * 按分组的 sortIndex 比较
 */
class SortIndexComparator : Comparator<Map.Entry<CloakroomActivity.TitleSection, List<WardrobeClothItemClone>>> {
    override fun compare(
        o1: Map.Entry<CloakroomActivity.TitleSection, List<WardrobeClothItemClone>>,
        o2: Map.Entry<CloakroomActivity.TitleSection, List<WardrobeClothItemClone>>
    ): Int = compareValues(o1.key.sortIndex, o2.key.sortIndex)
}
