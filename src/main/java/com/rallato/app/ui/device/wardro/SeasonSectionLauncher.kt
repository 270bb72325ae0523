/*
 * Fills the shared sheet list with season labels and switches the sheet to multi-select for this
 * group. The object is a no-argument callback; each call launches a coroutine that loads labels
 * through the view model, copies every group's entries into the list in order, and toggles the
 * sheet's visibility.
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

/** Loads the season labels and toggles the multi-select bottom sheet for them. */
class SeasonSectionLauncher(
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
            model.loadWardrobeLabels(ClothCategory.SEASON.key, "unBought")
            // If the UI state holds no label list, nothing below runs and the sheet stays as it
            // was.
            if (model.uiState.user.wardrobe_label_list.isPresent()) {
                wardroList.value.clear()
                model.uiState.user.wardrobe_label_list.get().forEach {
                    it.data.getOrDefault(emptyList()).forEach { item ->
                        wardroList.value.add(WardrobeLabelClone.transform(item))
                    }
                }
                wardroList.value.forEach {
                    LogHelper.loge("sectionListItem ============ $it")
                }
                currentGroup.value = ClothCategory.SEASON.key
                sheetTitle.value = "季节"
                isMultiCheck.value = true
                // Flips the flag: with the sheet closed (false) a call opens it (true), and a call
                // while it is open closes it.
                openBottomSheet.value = !openBottomSheet.value
            }
        }
    }
}
