/*
 * Applies a filter-sheet choice to the wardrobe items the user has checked. execute first suspends
 * until the sheet is hidden. Then, by the group key, it writes classification, season, color or
 * style labels onto each checked item in the filter map. Afterwards it unchecks all items, passes
 * the map and the child filter lists to the activity to reload, and turns multi-check off, so one
 * run uses up the current selection.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.toMutableStateList
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.ClothCategory
import com.rallato.app.model.ClothItem
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.viewmodel.DeviceViewModel

class ApplyFilterAction(
    private val sheetState: SheetState,
    private val group: String,
    private val model: DeviceViewModel,
    private val activity: CloakFilterResultActivity,
    private val childFilterMap: SnapshotStateMap<String, SnapshotStateList<WardrobeLabelClone>>,
    private val item: WardrobeLabelClone,
    private val filterMap: MutableState<SnapshotStateMap<String, List<ClothItem>>>,
    private val value: List<WardrobeLabelClone>,
    private val isMultiCheck: MutableState<Boolean>
) {
    /**
     * Must run in a coroutine because hiding the sheet suspends, and the item updates start only
     * after that call returns.
     */
    suspend fun execute() {
        sheetState.hide()
        if (group == ClothCategory.CLASSIFY.key) {
            // Stays the default label when no wardrobe label's code equals item.parentCode; if
            // several match, the last one wins.
            var clothItem = WardrobeLabelClone.init()
            model.uiState.user.wardrobe_label_list.get().map {
                LogHelper.loge("wardrobeLabel ======  ${if (it.code.isPresent) it.code.get() else ""}   ${item.parentCode}   ${if (it.code.isPresent) it.code.get() else ""} ")
                // A label without a code is compared as an empty string, so it matches only when
                // item.parentCode is empty.
                val _code = if (it.code.isPresent) it.code.get() else ""
                if(_code ==item.parentCode) {
                    clothItem = WardrobeLabelClone.transform(it)
                }
            }
            // The chosen item becomes each checked item's second-level classification, and its
            // parent label becomes the first level.
            CloakFilterResultActivity.getFilterMap(filterMap).values.flatten().forEach {
                if (it.isChecked) {
                    it.primaryClassify = WardrobeLabelClone.toWardroItem(clothItem)
                    it.secondClassify = WardrobeLabelClone.toWardroItem(item)
                }
            }
        } else if (group == ClothCategory.SEASON.key) {
            CloakFilterResultActivity.getFilterMap(filterMap).values.flatten().forEach {
                if (it.isChecked) {
                    // Season here and style below take the whole multi-select list in value,
                    // replacing any earlier list rather than adding to it.
                    it.seasonList = value.map {
                        WardrobeLabelClone.toWardroItem(it)
                    }
                }
            }
        } else if (group == ClothCategory.COLOR.key) {
            CloakFilterResultActivity.getFilterMap(filterMap).values.flatten().forEach {
                if (it.isChecked) {
                    it.color = WardrobeLabelClone.toWardroItem(item)
                }
            }
        } else if (group == ClothCategory.FABRIC.key) {
        } else if (group == ClothCategory.STYLE.key) {
            CloakFilterResultActivity.getFilterMap(filterMap).values.flatten().forEach {
                if (it.isChecked) {
                    it.styleList = value.map {
                        WardrobeLabelClone.toWardroItem(it)
                    }
                }
            }
        }
        // Runs after the branches because they pick their targets by isChecked; clearing first
        // would update nothing.
        CloakFilterResultActivity.getFilterMap(filterMap).values.flatten().forEach { it.isChecked = false }
        activity.loadFilterData(CloakFilterResultActivity.getFilterMap(filterMap), childFilterMap.values.toMutableStateList())

        CloakFilterResultActivity.setMultiCheck(isMultiCheck,false)
    }
}
