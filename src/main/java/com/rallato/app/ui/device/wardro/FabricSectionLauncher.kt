/*
 * Reloads the fabric labels into the list a bottom sheet shows, adds one extra entry after them,
 * and sets the sheet's group, title and single-select mode. The launched coroutine calls the view
 * model's load, reads the result from its UI state, and only then flips the sheet's visibility
 * flag.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.ClothCategory
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.viewmodel.DeviceViewModel
import kotlin.jvm.optionals.getOrDefault
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Loads the fabric labels, appends a "new" entry and toggles the single-select bottom sheet. */
class FabricSectionLauncher(
    private val coroutineScope: CoroutineScope,
    private val model: DeviceViewModel,
    private val wardroList: MutableState<SnapshotStateList<WardrobeLabelClone>>,
    private val currentGroup: MutableState<String>,
    private val sheetTitle: MutableState<String>,
    private val isMultiCheck: MutableState<Boolean>,
    private val openBottomSheet: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        loadSections()
    }

    private fun loadSections() {
        coroutineScope.launch {
            model.loadWardrobeLabels(ClothCategory.FABRIC.key, "unBought")
            if (model.uiState.user.wardrobe_label_list.isPresent()) {
                // Clearing first drops entries from an earlier load, including the extra entry
                // added below, so it never appears twice.
                wardroList.value.clear()
                model.uiState.user.wardrobe_label_list.get().forEach {
                    it.data.getOrDefault(emptyList()).forEach { item ->
                        wardroList.value.add(WardrobeLabelClone.transform(item))
                    }
                }
                // Added after the loaded labels, so it is always the last entry; with no labels
                // loaded it is the only one.
                wardroList.value.add(WardrobeLabelClone.init("新建", ""))
                wardroList.value.forEach {
                    LogHelper.loge("sectionListItem ============ $it")
                }
                currentGroup.value = ClothCategory.FABRIC.key
                sheetTitle.value = "面料"
                isMultiCheck.value = false
                // Toggles, so a call while the sheet is open closes it.
                openBottomSheet.value = !openBottomSheet.value
            }
        }
    }
}
