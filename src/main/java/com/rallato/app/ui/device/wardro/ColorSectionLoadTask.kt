/*
 * Fills the shared label list for the colour section and then sets up the sheet state. It asks the
 * view model to load labels for the colour category and reads the result back from model.uiState.
 * It then flattens every group's data into WardrobeLabelClone entries and logs them. Last, it sets
 * the group key, the title and single-choice mode, then flips the sheet flag.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.ClothCategory
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.viewmodel.DeviceViewModel

/**
 * Loads the colour labels into [wardroList] and toggles the bottom sheet.
 */
suspend fun ColorSectionLoadTask(
  model: DeviceViewModel,
  wardroList: MutableState<SnapshotStateList<WardrobeLabelClone>>,
  currentGroup: MutableState<String>,
  sheetTitle: MutableState<String>,
  isMultiCheck: MutableState<Boolean>,
  openBottomSheet: MutableState<Boolean>,
) {
    model.loadWardrobeLabels(ClothCategory.COLOR.key, "unBought")
    // When the list is absent nothing is touched: wardroList keeps its earlier entries and the
    // sheet flag is not flipped.
    if (model.uiState.user.wardrobe_label_list.isPresent) {
        // The same SnapshotStateList is emptied in place rather than replaced, so the entries of
        // the previously shown section are dropped before refilling.
        wardroList.value.clear()
        val wardrobeLabelList = model.uiState.user.wardrobe_label_list.get()
        for (label in wardrobeLabelList) {
            // A group whose data is absent adds nothing; for example, groups holding 3 and 0
            // labels yield 3 entries, in group order.
            for (wardrobeLabel in if (label.data.isPresent) label.data.get() else emptyList()) {
                wardroList.value.add(WardrobeLabelClone.transform(wardrobeLabel))
            }
        }
        wardroList.value.forEach {
            LogHelper.loge("sectionListItem ============ $it")
        }
        currentGroup.value = ClothCategory.COLOR.key
        sheetTitle.value = "颜色"
        isMultiCheck.value = false
        // This flips rather than sets, so running while the flag is already true turns it false.
        openBottomSheet.value = !openBottomSheet.value
    }
}
