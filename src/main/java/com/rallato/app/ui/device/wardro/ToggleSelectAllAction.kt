/*
 * Flips select-all across every grouped item, then syncs the selected count and hides the menu.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.model.ClothCategory
import com.rallato.app.model.ClothItem

class ToggleSelectAllAction(
    private val totalItemsCount: Int,
    private val groupedPhotos: SnapshotStateList<Pair<CloakroomActivity.TitleSection, List<ClothItem>>>,
    private val selectedClothCount: MutableState<Int>,
    private val isShowMenu: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // The decision uses the count, not the item flags: with 3 of 10 selected it checks all ten
        // and sets the count to 10, while 10 of 10 clears everything to 0.
        val shouldSelectAll = selectedClothCount.value != totalItemsCount
        val allItems = groupedPhotos.flatMap { it.second }
        allItems.forEach { it.isChecked = shouldSelectAll }
        selectedClothCount.value = if (shouldSelectAll) totalItemsCount else 0
        isShowMenu.value = false
    }
}
