/*
 * Loads style labels through the view model on the given coroutine scope and turns them into one
 * flat list for a multi-select bottom sheet. The launched coroutine first fills wardroList. It
 * then writes the sheet's group, title and selection mode before flipping openBottomSheet, so the
 * sheet opens on a finished list.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.ClothCategory
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LoadLabelsAction(
    private val coroutineScope: CoroutineScope,
    private val model: DeviceViewModel,
    private val wardroList: MutableState<SnapshotStateList<WardrobeLabelClone>>,
    private val currentGroup: MutableState<String>,
    private val sheetTitle: MutableState<String>,
    private val isMultiCheck: MutableState<Boolean>,
    private val openBottomSheet: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        coroutineScope.launch {
            model.loadWardrobeLabels(ClothCategory.STYLE.key, "unBought")
            // When the label list is absent nothing changes: the old list stays and the sheet is
            // not toggled.
            if (model.uiState.user.wardrobe_label_list.isPresent) {
                wardroList.value.clear()
                model.uiState.user.wardrobe_label_list.get().forEach {
                    (if (it.data.isPresent) it.data.get() else emptyList()).forEach {
                        wardroList.value.add(WardrobeLabelClone.transform(it))
                    }
                }

                // A trailing "新建" entry with an empty code is added after all real labels.
                wardroList.value.add(WardrobeLabelClone.init("新建", ""))
                wardroList.value.forEach { LogHelper.loge("sectionListItem ============ $it") }
                currentGroup.value = ClothCategory.STYLE.key
                sheetTitle.value = "标签"
                isMultiCheck.value = true
                // This flips the value rather than setting it, so a sheet that is already open
                // closes.
                openBottomSheet.value = !openBottomSheet.value
            }
        }
    }
}
