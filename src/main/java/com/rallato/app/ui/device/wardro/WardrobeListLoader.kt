/*
 * Reloads the wardrobe labels through the view model and rebuilds the shared list from them in a
 * coroutine. When the loaded label list is present, the old entries are cleared and each label is
 * converted. Every entry whose data is empty, or ends with a non-empty code, then gets a "新建"
 * placeholder appended. If the loaded list is absent, the shared list is left as it was.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.ClothCategory
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class WardrobeListLoader(
    private val scope: CoroutineScope,
    private val model: DeviceViewModel,
    private val wardroList: MutableState<SnapshotStateList<WardrobeLabelClone>>,
) : (String) -> Unit {
    override fun invoke(group: String) {
        scope.launch {
            val types = ClothCategory.WARDROBE.key
            model.loadWardrobeLabels(types, "")
            if (model.uiState.user.wardrobe_label_list.isPresent()) {
                MultiCloakClothDetailActivity.getWardroList(wardroList).clear()
                // Every loaded label must be non-null, since !! throws on a null entry and stops
                // the rebuild with the list already cleared and only partly filled.
                for (wardrobeLabel in model.uiState.user.wardrobe_label_list.get()) {
                    MultiCloakClothDetailActivity.getWardroList(wardroList).add(WardrobeLabelClone.transform(wardrobeLabel!!))
                }
                if (MultiCloakClothDetailActivity.getWardroList(wardroList).isNotEmpty()) {
                    for (itemList in MultiCloakClothDetailActivity.getWardroList(wardroList)) {
                        // An entry with no items gets "新建" first, so last() has one to read.
                        if (itemList.data.isEmpty()) itemList.data = mutableListOf(WardrobeLabelClone.init("新建", itemList.type))
                        // Append a "new" entry when the last entry is a real one
                        if (itemList.data.last().code.isNotEmpty()) {
                            // Copies data, appends, then reassigns, so data receives a new list
                            // object instead of being changed in place.
                            val items = itemList.data.toMutableList()
                            items.add(WardrobeLabelClone.init("新建", itemList.type))
                            itemList.data = items
                        }
                        LogHelper.loge("wardroList `=`===========  $itemList")
                    }
                }
                MultiCloakClothDetailActivity.getWardroList(wardroList).map { LogHelper.loge("sectionListItem ============ $it") }
            }
        }
    }
}
