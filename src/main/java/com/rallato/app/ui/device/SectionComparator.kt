/*
 * Orders sections by the group order of each section's first item, treating a missing order as 99;
 * every section compared must be non-empty.
 */
package com.rallato.app.ui.device

internal class SectionComparator : Comparator<WashModeListActivity.SectionData> {
    override fun compare(a: WashModeListActivity.SectionData, b: WashModeListActivity.SectionData): Int {
        val aValue = if (a.items[0].getGroupOrder().isPresent) a.items[0].getGroupOrder().get() else 99L
        val bValue = if (b.items[0].getGroupOrder().isPresent) b.items[0].getGroupOrder().get() else 99L
        return compareValues(aValue, bValue)
    }
}
