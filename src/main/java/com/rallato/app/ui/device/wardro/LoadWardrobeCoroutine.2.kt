/*
 * Loads the top-level storage-location labels, replaces wardrobeList with clones of them, and
 * ensures each label's children end with a "新建" child before opening the storage-location sheet as
 * single choice. As in the season loader, nothing changes unless the loaded label list is present.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.ClothCategory
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope

class LoadWardrobeCoroutine(
    private val model: DeviceViewModel,
    private val wardrobeList: MutableState<SnapshotStateList<WardrobeLabelClone>>,
    private val currentGroup: MutableState<String>,
    private val sheetTitle: MutableState<String>,
    private val isMultiCheck: MutableState<Boolean>,
    private val openBottomSheet: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // An empty second argument is passed here, while the other loaders pass "bought" or
        // "unBought".
        model.loadWardrobeLabels(ClothCategory.WARDROBE.key, "")
        if (model.uiState.user.wardrobe_label_list.isPresent) {
            // Cleared only when a list is present, so otherwise the old entries stay.
            wardrobeList.value.clear()
            val wardroList = model.uiState.user.wardrobe_label_list.get()
            for (it in wardroList) {
                wardrobeList.value.add(WardrobeLabelClone.transform(it))
            }
            if (wardrobeList.value.isNotEmpty()) {
                for (wardrobeLabel in wardrobeList.value) {
                    // Append a "新建" child once the last child has a code
                    // A label with no children gets the "新建" child first, so last() has one to read.
                    if (wardrobeLabel.data.isEmpty()) wardrobeLabel.data = mutableListOf(WardrobeLabelClone.init(name="新建", parentName = wardrobeLabel.code))
                    // Example: children with codes "01" and "02" become "01", "02", "新建".
                    if (wardrobeLabel.data.last().code.length > 0) {
                        // The children are copied into a new list and assigned back, rather than
                        // appended in place.
                        val data = wardrobeLabel.data.toMutableList()
                        // The new "新建" child takes the label's code as its parent.
                        data.add(WardrobeLabelClone.init(name="新建", parentName = wardrobeLabel.code))
                        LogHelper.loge("it.code ===== $wardrobeLabel")
                        wardrobeLabel.data = data
                    }
                    LogHelper.loge("wardroList `=`===========  " + wardrobeLabel)
                }
            }
            for (sectionListItem in wardrobeList.value) {
                LogHelper.loge("sectionListItem ============ $sectionListItem")
            }
            currentGroup.value = ClothCategory.WARDROBE.key
            sheetTitle.value = "收纳位置"
            isMultiCheck.value = false
            // Flips the sheet's open state on each successful load.
            openBottomSheet.value = openBottomSheet.value.not()
        }
    }
}
