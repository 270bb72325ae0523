/*
 * Orders mode sections in ascending order by the sectionIndex of each section's first item,
 * treating a missing index as 99.
 */
package com.rallato.app.ui.device

import com.rallato.app.ui.device.WashModeListActivity.SectionData
import java.util.Comparator

internal class SectionSortComparator : Comparator<SectionData> {
    override fun compare(
        section1: SectionData,
        section2: SectionData,
    ): Int {
        // items[0] needs a non-empty section; the observer's grouping adds at least one item to
        // every section it builds.
        val s1 = if (section1.items[0].sectionIndex.isPresent) section1.items[0].sectionIndex.get() else 99L
        val s2 = if (section2.items[0].sectionIndex.isPresent) section2.items[0].sectionIndex.get() else 99L
        return compareValues(s1, s2)
    }
}
