/*
 * Refills a shared label list from the view model: invoke asks the model to load labels for the
 * group in currentGroup with the "unBought" filter. Then, only if the model's user state holds a
 * label list, it flattens each top-level label's nested data into converted entries and appends
 * one trailing entry for creating a new label.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.viewmodel.DeviceViewModel

internal class LoadUnboughtListCoroutine(
    private val model: DeviceViewModel,
    private val currentGroup: MutableState<String>,
    private val wardroList: MutableState<SnapshotStateList<WardrobeLabelClone>>
) {
    suspend operator fun invoke() {
        model.loadWardrobeLabels(currentGroup.value, "unBought")
        if (model.uiState.user.wardrobe_label_list.isPresent) {
            // Clearing first means repeated calls replace the contents rather than append to them.
            // If no list is present, the old contents stay as they were.
            wardroList.value.clear()
            model.uiState.user.wardrobe_label_list.get()
                .forEach { label ->
                    label.data.map { it }.orElse(emptyList()).forEach {
                        wardroList.value.add(
                            WardrobeLabelClone.transform(it)
                        )
                    }
                }
            // Trailing "new" entry for creating another label
            wardroList.value.add(
                WardrobeLabelClone.init(
                    name = "新建",
                    parentCode = "",
                )
            )
            wardroList.value.forEach { sectionListItem ->
                LogHelper.loge("onEdit sectionListItem ============ $sectionListItem")
            }
        }
    }
}
