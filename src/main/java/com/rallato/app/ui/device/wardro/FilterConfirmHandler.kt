/*
 * Applies a label chosen in a bottom sheet to every checked clothing item, saves those items
 * through the view model, then refreshes the filtered view. The handler is called as a
 * two-argument function and launches one coroutine that hides the sheet, shows loading, updates
 * and saves the checked items, clears all checks and reloads the data. The sheet is marked closed
 * only after that coroutine ends.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.toMutableStateList

import com.rallato.app.helper.LogHelper
import com.rallato.app.model.WardrobeClothItemClone
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
class FilterConfirmHandler(
    private val coroutineScope: CoroutineScope,
    private val sheetState: SheetState,
    private val activity: CloakFilterResultActivity,
    private val model: DeviceViewModel,
    private val isLoading: MutableState<Boolean>,
    private val childFilterMap: SnapshotStateMap<String, SnapshotStateList<WardrobeLabelClone>>,
    private val filterMap: MutableState<SnapshotStateMap<String, List<WardrobeClothItemClone>>>,
    private val isMultiCheck: MutableState<Boolean>,
    private val selectedCount: MutableIntState,
    private val openBottomSheet: MutableState<Boolean>
) : Function2<String, MutableList<WardrobeLabelClone>, Unit> {

    override operator fun invoke(name: String, value: MutableList<WardrobeLabelClone>) {
        // Only the first label is used, and an empty list falls back to the default label from
        // init().
        val item = if (value.isNotEmpty()) value.first() else WardrobeLabelClone.init()
        LogHelper.loge("onConfirm ======== $name      ${item}")
        coroutineScope.launch {
            sheetState.hide()
            isLoading.value = true
            filterMap.value.values.flatten().forEach {
                if (it.isChecked) {
                    it.wardrobe = WardrobeLabelClone.toWardroItem(item)
                }
            }
            // Checked items are collected before the loop below unchecks them; swapping these
            // steps would save an empty list.
            val checked_list: List<WardrobeClothItemClone> = filterMap.value.values.flatten()
                .filter { it.isChecked }
            model.saveClothes(checked_list.map { WardrobeClothItemClone.toWardrobeClothParam(it) })
            filterMap.value.values.flatten().forEach {
                it.isChecked = false
            }
            activity.loadFilterData(filterMap.value, childFilterMap.values.toMutableStateList())
            isMultiCheck.value = false
            selectedCount.intValue = 0
            isLoading.value = false
        }.invokeOnCompletion {
            // This runs once the coroutine ends, whether it finished, failed or was cancelled, and
            // it drops the open flag only when the sheet is really hidden.
            if (!sheetState.isVisible)
                openBottomSheet.value = false
        }
    }
}
