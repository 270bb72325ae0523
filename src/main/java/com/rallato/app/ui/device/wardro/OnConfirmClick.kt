/*
 * Applies a confirmed filter selection from a bottom sheet. It hides the sheet, reloads wardrobe
 * clothes from the view model for the chosen labels, and stores the converted result in filterMap
 * under a key built from the selection. It then rebuilds childFilterMap for every filterMap entry
 * from AppHelper.filterAllDataList, keeping earlier checked states. All of this runs in one
 * coroutine on the given scope, and openBottomSheet is cleared on completion only if the sheet is
 * no longer visible.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.toMutableStateList
import androidx.compose.runtime.mutableStateListOf
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.ClothCategory
import com.rallato.app.model.ClothItem
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class OnConfirmClick(
    private val coroutineScope: CoroutineScope,
    private val filterSelectItemList: MutableState<SnapshotStateList<WardrobeLabelClone>>,
    private val sheetState: SheetState,
    private val model: DeviceViewModel,
    private val activity: CloakFilterResultActivity,
    private val childFilterMap: SnapshotStateMap<String, SnapshotStateList<WardrobeLabelClone>>,
    private val filterMap: MutableState<SnapshotStateMap<String, List<ClothItem>>>,
    private val filterIndex: MutableState<Int>,
    private val selectedCount: MutableIntState,
    private val openBottomSheet: MutableState<Boolean>
) : (String, Map<String, String>, List<WardrobeLabelClone>) -> Unit {
    override fun invoke(
        oldKey: String,
        map: Map<String, String>,
        list: List<WardrobeLabelClone>
    ) {
        // The key order captured here is the order later joined into the filterMap key.
        val keys = map.keys.toList()
        LogHelper.loge("onConfirmClick =======map======= $keys")
        LogHelper.loge("onConfirmClick =======list======= $list")
        LogHelper.loge("onConfirmClick =======filterSelectItemList======= ${filterSelectItemList.value}")

        coroutineScope.launch {
            sheetState.hide()

            val clothCategoryList = CloakFilterResultActivity.getClothCategoryList(activity)
            // Groups 1 through 5 from assembleParam are passed by position, and any group missing
            // from source becomes an empty list.
            val source = ClothCategory.helper.assembleParam(list)
            model.loadWardrobeClothes(
                clothCategoryList,
                source.getOrElse(1) { emptyList() },
                source.getOrElse(2) { emptyList() },
                source.getOrElse(3) { emptyList() },
                source.getOrElse(4) { emptyList() },
                source.getOrElse(5) { emptyList() }
            )

            if (filterSelectItemList.value.isNotEmpty()) {
                val removeStaleFilterEntry = RemoveStaleFilterEntry(oldKey, activity, filterMap)
                // The loop iterates over a toMap copy, so RemoveStaleFilterEntry can change
                // filterMap without disturbing the iteration.
                filterMap.value.toMap().forEach { (key, item) ->
                    removeStaleFilterEntry.invoke(key, item)
                }
            } else {
                // With no selected items, the index drops by one before the key is built; for
                // example, an index of 2 yields keys ending in "_1".
                val currentIndex = filterIndex.value
                filterIndex.value = currentIndex - 1
            }

            // The key is the map keys joined by "_" plus "_" and the index, so keys a and b with
            // index 2 give "a_b_2". An equal key replaces the old entry, and a missing clothes
            // list is stored as empty.
            filterMap.value.put(
                keys.joinToString("_") + "_" + filterIndex.value,
                model.uiState.user.wardrobe_clothes_list.orElse(emptyList()).map { ClothItem.transform(it) }.toList()
            )

            filterMap.value.forEach { (currentKey, currentValue) ->
                LogHelper.loge("filterMap ========= $currentKey    $currentValue")

                // The key is split back into its parts, and the trailing index becomes one of
                // those parts.
                val keyParts = currentKey.split("_").toSet()
                val currentFilterList = childFilterMap[currentKey] ?: mutableStateListOf()

                // The code keeps only the filterAllDataList items whose code is a key part, in
                // that list's order. Each kept item takes the checked state of the same-code item
                // previously stored for this key, or true if there was none.
                val updatedList = AppHelper.filterAllDataList.mapNotNull { dataItem ->
                    val matchedItem = currentFilterList.find { it.code == dataItem.code }
                    if (keyParts.contains(dataItem.code)) {
                        dataItem.copyWithChecked(matchedItem?.isChecked?.value ?: true)
                    } else {
                        null
                    }
                }

                childFilterMap[currentKey] = updatedList.toMutableStateList()
            }

            LogHelper.loge("after -------- childFilterMap ========  $childFilterMap")
            selectedCount.intValue = 0
        }.invokeOnCompletion {
            // This runs however the job ends, including cancellation, so the flag is cleared only
            // once the sheet is actually hidden.
            if (!sheetState.isVisible) {
                openBottomSheet.value = false
            }
        }
    }
}
