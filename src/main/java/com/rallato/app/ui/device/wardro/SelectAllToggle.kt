/*
 * Toggles select-all over every ClothItem in the filter map and keeps the selected count in step.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.rallato.app.model.ClothItem

class SelectAllToggle(
    private val totalItemsCount: Int,
    private val selectedCount: MutableIntState,
    private val filterMap: MutableState<SnapshotStateMap<String, List<ClothItem>>>
) : () -> Unit {

    override fun invoke() {
        // Selects all unless the count already equals the total. For example, with 3 of 5
        // selected, all become checked and the count becomes 5; with 5 of 5, all are cleared and
        // the count becomes 0.
        val isSelectAll = CloakFilterResultActivity.getSelectedCount(selectedCount) != totalItemsCount
        CloakFilterResultActivity.getFilterMap(filterMap).values.flatten().forEach { clothItem ->
            clothItem.isChecked = isSelectAll
        }
        CloakFilterResultActivity.setSelectedCount(
            selectedCount,
            if (isSelectAll) totalItemsCount else 0
        )
    }
}
