/*
 * Fills the shared label list for the style section and then sets up the sheet state. Unlike the
 * colour and fabric tasks, it does not stop when the loaded list is absent. It still clears
 * wardroList, adds the extra entry, sets the group, title and flags, and flips the sheet flag.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.ClothCategory
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.viewmodel.DeviceViewModel

/**
 * Loads the style labels plus a "new" entry into [wardroList], allows multiple selection
 * and toggles the bottom sheet.
 */
suspend fun StyleSectionLoadTask(
  model: DeviceViewModel,
  wardroList: MutableState<SnapshotStateList<WardrobeLabelClone>>,
  currentGroup: MutableState<String>,
  sheetTitle: MutableState<String>,
  isShowEdit: MutableState<Boolean>,
  isMultiCheck: MutableState<Boolean>,
  openBottomSheet: MutableState<Boolean>,
) {
    model.loadWardrobeLabels(ClothCategory.STYLE.key, "unBought")
    // Clearing happens before any presence check, so entries left from an earlier section are
    // removed on every run.
    wardroList.value.clear()
    val wardrobeLabelList = model.uiState.user.wardrobe_label_list
    // An absent list is treated as empty, and wardroList then ends up holding only the extra entry
    // added below.
    for (label in if (wardrobeLabelList.isPresent) wardrobeLabelList.get() else emptyList()) {
        for (wardrobeLabel in if (label.data.isPresent) label.data.get() else emptyList()) {
            wardroList.value.add(WardrobeLabelClone.transform(wardrobeLabel))
        }
    }
    // Always appended last; for example, groups holding 2 and 3 labels give 6 entries, and the
    // sixth is this one.
    wardroList.value.add(WardrobeLabelClone.init("新建", ""))
    wardroList.value.forEach {
        LogHelper.loge("sectionListItem ============ $it")
    }
    currentGroup.value = ClothCategory.STYLE.key
    sheetTitle.value = "标签"
    isShowEdit.value = false
    // Only this task sets isMultiCheck true, so the style sheet allows several selections.
    isMultiCheck.value = true
    // Flips rather than sets, so it closes the flag if it is already true.
    openBottomSheet.value = !openBottomSheet.value
}
