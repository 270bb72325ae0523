/*
 * Selects or clears every item across all groups in one step, then sets the counter to match and
 * hides the menu.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.rallato.app.model.ClothItem

class SelectAllAction(
    private val totalItemsCount: Int,
    private val selectedCount: MutableIntState,
    private val groupedPhotos: MutableState<MutableMap<String, List<ClothItem>>>,
    private val isShowMenu: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Example: with totalItemsCount 5, a count of 2 selects all and sets 5, while a count of 5
        // clears all and sets 0.
        val shouldSelectAll = UploadClothActivity
            .readIntState(state = selectedCount) != totalItemsCount

        UploadClothActivity
            .readGroupedMap(groupedMapState = groupedPhotos)
            .values
            .flatten()
            .forEach { item ->
                item.isChecked = shouldSelectAll
            }

        // The counter is set from totalItemsCount, not by counting the checked items.
        UploadClothActivity.writeIntState(
            state = selectedCount,
            nextValue = if (shouldSelectAll) totalItemsCount else 0
        )
        UploadClothActivity.writeLoadingState(
            loadingEnabled = isShowMenu,
            nextValue = false
        )
    }
}
