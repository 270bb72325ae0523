/*
 * Holds a mutable header and an observable item list for one section.
 */
package com.rallato.app.component

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.model.WardrobeLabelClone

data class SectionData2(
    var headerText: String,
    var items: SnapshotStateList<WardrobeLabelClone>
) {
    /**
     * Leaves headerText out of the printed form.
     */
    override fun toString(): String = "SectionData(items=$items)"
}
