/*
 * Applies a confirmed group selection to the checked clothing items in the filtered view, then
 * clears every check and reloads the data. As in the filter confirm handler, a coroutine hides the
 * sheet first. The open flag is cleared only after that coroutine completes and the sheet is no
 * longer visible.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.toMutableStateList

import com.rallato.app.model.ClothCategory
import com.rallato.app.model.WardrobeClothItemClone
import com.rallato.app.model.WardrobeLabelClone

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
class GroupConfirmHandler(
    private val coroutineScope: CoroutineScope,
    private val sheetState: SheetState,
    private val activity: CloakFilterResultActivity,
    private val childFilterMap: SnapshotStateMap<String, SnapshotStateList<WardrobeLabelClone>>,
    private val filterMap: MutableState<SnapshotStateMap<String, List<WardrobeClothItemClone>>>,
    private val isMultiCheck: MutableState<Boolean>,
    private val openBottomSheet: MutableState<Boolean>
) : Function2<String, List<WardrobeLabelClone>, Unit> {

    override operator fun invoke(group: String, value: List<WardrobeLabelClone>) {
        val item = if (value.isNotEmpty()) value.first() else WardrobeLabelClone.init()
        coroutineScope.launch {
            sheetState.hide()
            // Only the style group changes items: each checked item gets the whole label list as
            // its styles, not just the first label.
            if (group == ClothCategory.STYLE.key) {
                filterMap.value.values.flatten().forEach {
                    if (it.isChecked) {
                        it.styleList = value.map { WardrobeLabelClone.toWardroItem(it) }
                    }
                }
            }
            // Checks are cleared for every group, including groups where the style branch did not
            // run, so the reload starts with nothing selected.
            filterMap.value.values.flatten().forEach {
                it.isChecked = false
            }
            activity.loadFilterData(filterMap.value, childFilterMap.values.toMutableStateList())
            isMultiCheck.value = false
        }.invokeOnCompletion {
            if (!sheetState.isVisible)
                openBottomSheet.value = false
        }
    }
}
