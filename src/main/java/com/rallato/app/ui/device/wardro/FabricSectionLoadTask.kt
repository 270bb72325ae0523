/*
 * Fills the shared label list for the fabric section and then sets up the sheet state. It loads
 * the fabric category's labels through the view model and reads them back from model.uiState. It
 * then flattens every group into WardrobeLabelClone entries and appends one extra entry built by
 * WardrobeLabelClone.init. Last, it sets the group key and title, turns edit mode off, selects
 * single choice and flips the sheet flag.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.ClothCategory
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.viewmodel.DeviceViewModel

/**
 * Loads the fabric labels plus a "new" entry into [wardroList] and toggles the bottom sheet.
 */
suspend fun FabricSectionLoadTask(
  model: DeviceViewModel,
  wardroList: MutableState<SnapshotStateList<WardrobeLabelClone>>,
  currentGroup: MutableState<String>,
  sheetTitle: MutableState<String>,
  isShowEdit: MutableState<Boolean>,
  isMultiCheck: MutableState<Boolean>,
  openBottomSheet: MutableState<Boolean>,
) {
    model.loadWardrobeLabels(ClothCategory.FABRIC.key, "unBought")
    // If the loaded list is absent, the function returns with every state untouched, including
    // wardroList and the sheet flag.
    if (model.uiState.user.wardrobe_label_list.isPresent) {
        wardroList.value.clear()
        val wardrobeLabelList = model.uiState.user.wardrobe_label_list.get()
        for (label in wardrobeLabelList) {
            // A group whose data is absent contributes no entries.
            for (wardrobeLabel in if (label.data.isPresent) label.data.get() else emptyList()) {
                wardroList.value.add(WardrobeLabelClone.transform(wardrobeLabel))
            }
        }
        // This entry is added after the loop, so it is always last: groups holding 2 and 1 labels
        // give 4 entries, and the fourth is this one.
        wardroList.value.add(WardrobeLabelClone.init("新建", ""))
        wardroList.value.forEach {
            LogHelper.loge("sectionListItem ============ $it")
        }
        currentGroup.value = ClothCategory.FABRIC.key
        sheetTitle.value = "面料"
        // isShowEdit is reset to false on each load that finds the list, so the sheet reopens with
        // that flag off.
        isShowEdit.value = false
        isMultiCheck.value = false
        // Flips rather than sets, so a call made while the flag is true turns it false.
        openBottomSheet.value = !openBottomSheet.value
    }
}
