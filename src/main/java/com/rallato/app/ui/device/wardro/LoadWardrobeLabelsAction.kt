/*
 * Reloads the labels for the current group through the view model, always passing "unBought", then
 * rebuilds the shared list from the result. Only the data children of each loaded label are added,
 * in order, followed by one trailing entry.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LoadWardrobeLabelsAction(
    private val coroutineScope: CoroutineScope,
    private val model: DeviceViewModel,
    private val currentGroup: MutableState<String>,
    private val wardroList: MutableState<SnapshotStateList<WardrobeLabelClone>>,
) : () -> Unit {
    override fun invoke() {
        coroutineScope.launch {
            model.loadWardrobeLabels(currentGroup.value, "unBought")
            // When no label list is present, the previous list contents are kept unchanged.
            if (model.uiState.user.wardrobe_label_list
                    .isPresent
            ) {
                // The list is cleared in place, so holders of this same SnapshotStateList see the
                // rebuild.
                wardroList.value.clear()
                model.uiState.user.wardrobe_label_list.get().forEach {
                    // A label without data adds nothing, and top-level labels themselves are never
                    // added.
                    val dataList = if (it.data.isPresent) {
                        it.data.get()
                    } else {
                        listOf()
                    }
                    dataList.forEach { item ->
                        wardroList.value.add(WardrobeLabelClone.transform(item))
                    }
                }
                // Added after all loaded entries, so it always ends the list.
                wardroList.value.add(WardrobeLabelClone.init("新建", ""))
                wardroList.value.map { LogHelper.loge("sectionListItem ============ $it") }
            }
        }
    }
}
