/*
 * Reloads wardrobe labels through the view model, then rebuilds wardroList from the user's label
 * list. Each group is made to end with a placeholder entry. When the label list is absent,
 * wardroList is left as it was.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.ClothCategory
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.viewmodel.DeviceViewModel

suspend fun WardrobeListCoroutine(
    model: DeviceViewModel,
    wardroList: MutableState<SnapshotStateList<WardrobeLabelClone>>,
) {
    model.loadWardrobeLabels(
        ClothCategory.WARDROBE.key,
        ""
    )
    if (model.uiState.user.wardrobe_label_list.isPresent) {

        // Clearing before the refill stops repeated loads from duplicating groups.
        wardroList.value.clear()
        val list = model.uiState.user.wardrobe_label_list.get()
        list.forEach { item ->
            wardroList.value.add(
                WardrobeLabelClone.transform(
                    item
                )
            )
        }

        if (wardroList.value.isNotEmpty()) {
            wardroList.value.forEach { list ->
                // A group with no items gets "新建" first, so last() has one to read.
                if (list.data.isEmpty()) list.data = mutableListOf(WardrobeLabelClone.init("新建", list.type))
                // Append a "new" entry unless the group's last item already is one (empty code)
                if (list.data.last().code.isNotEmpty()) {
                    // Example: data [A] with a non-empty code becomes [A, placeholder]; a copy is
                    // built and reassigned, so the data property is replaced rather than changed
                    // in place.
                    val tmpList = list.data.toMutableList()
                    tmpList.add(WardrobeLabelClone.init("新建", list.type))
                    LogHelper.loge("it.code ===== $list")
                    list.data = tmpList
                }
                LogHelper.loge(
                    "wardroList `=`===========  $list"
                )
            }
        }

        // map is used only for logging, and its result is discarded.
        wardroList.value.map {
            LogHelper.loge("sectionListItem ============ $it")
        }

    }
}
