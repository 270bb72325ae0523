/*
 * Orders sections by the modePackageSort of each section's first item, counting a missing value as
 * 99. Every section must therefore contain at least one item.
 */
package com.rallato.app.ui.device.wash

class SectionItemComparator : Comparator<WashModeListActivity.SectionData> {
    override fun compare(
        s1: WashModeListActivity.SectionData,
        s2: WashModeListActivity.SectionData
    ): Int {
        return compareValues(
            if (s1.items[0].modePackageSort.isPresent) s1.items[0].modePackageSort.get() else 99L,
            if (s2.items[0].modePackageSort.isPresent) s2.items[0].modePackageSort.get() else 99L
        )
    }
}
