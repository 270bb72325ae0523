package com.rallato.app.component

import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * equals and hashCode compare both headerText and the items list.
 */
data class SectionData2(
    var headerText: String,
    var items: SnapshotStateList<Any>
) {
    /**
     * The text leaves out headerText and labels the class as SectionData.
     */
    override fun toString(): String = "SectionData(items=$items)"
}
