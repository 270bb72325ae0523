/*
 * Loads season labels from the view model, flattens the children of every returned label into
 * wardrobeList, and opens the season picker as a multi-select sheet. UI state is written only when
 * the loaded label list is present; otherwise the previous list and sheet state stay as they were.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.ClothCategory
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.optionals.getOrDefault

class LoadSeasonCoroutine(
    private val model: DeviceViewModel,
    private val wardrobeList: MutableState<SnapshotStateList<WardrobeLabelClone>>,
    private val currentGroup: MutableState<String>,
    private val sheetTitle: MutableState<String>,
    private val isMultiCheck: MutableState<Boolean>,
    private val openBottomSheet: MutableState<Boolean>,
): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends until the labels are loaded; the result is read back from model.uiState rather
        // than returned.
        model.loadWardrobeLabels(ClothCategory.SEASON.key, "unBought")
        if (model.uiState.user.wardrobe_label_list.isPresent) {
            wardrobeList.value.clear()
            val sectionList1 =
                model.uiState.user.wardrobe_label_list.get()
            // Seasons are flattened from the children of every label
            for (item in sectionList1) {
                // A label whose data is absent adds nothing to the list.
                item.data.getOrDefault(emptyList())
                    .forEach { wardrobeList.value.add(
                        WardrobeLabelClone.transform(it)
                    )
                }
            }
            for (sectionListItem in wardrobeList.value) {
                LogHelper.loge("sectionListItem ============ $sectionListItem")
            }
            currentGroup.value = ClothCategory.SEASON.key
            sheetTitle.value = "季节"
            isMultiCheck.value = true
            // Toggles rather than sets, so the sheet's open state flips on each successful load.
            openBottomSheet.value = openBottomSheet.value.not()
        }
    }

}
