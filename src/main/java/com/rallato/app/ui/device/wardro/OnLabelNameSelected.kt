/*
 * Rebuilds the sectioned label list when a name is chosen, without using the name itself. A
 * launched coroutine loads the classify labels through the model. If a list is present, it
 * replaces sectionList with one section per top-level label, holding that label's converted data.
 * A "new" section is appended whenever any sections exist, and then every section gets a trailing
 * "new" item for adding labels in it.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import com.rallato.app.component.SectionData2
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.ClothCategory
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class OnLabelNameSelected(
    private val coroutineScope: CoroutineScope,
    private val model: DeviceViewModel,
    private val sectionList: MutableState<SnapshotStateList<SectionData2>>
) : (String) -> Unit {
    override fun invoke(name: String) {
        coroutineScope.launch {
            model.loadWardrobeLabels(ClothCategory.CLASSIFY.key, "")
            if (model.uiState.user.wardrobe_label_list.isPresent()) {
                sectionList.value.clear()
                model.uiState.user.wardrobe_label_list.get()
                    .forEach { label ->
                        sectionList.value.add(
                            SectionData2(
                                headerText = if (label.name.isPresent()) label.name.get() else "没名字",
                                items = label.data.map { it }.orElse(emptyList()).map {
                                    WardrobeLabelClone.transform(it)
                                }.toMutableStateList()
                            )
                        )
                    }
                sectionList.value.forEach { sectionListItem ->
                    LogHelper.loge("sectionListItem ============ ${sectionListItem.headerText}    ${sectionListItem.items}")
                }
            }
            // Trailing "new" section for creating another group
            if (sectionList.value.size > 0) {
                // The size check sits outside the isPresent branch, so this section is appended
                // even when nothing loaded, as long as earlier sections remain.
                sectionList.value.add(
                    SectionData2("新建", mutableStateListOf())
                )
            }
            // These are the converted top-level labels, used only to find the parent code of an
            // empty section by matching its header to a label name. An absent list yields none.
            val labelList = model.uiState.user.wardrobe_label_list.map { it }.orElse(emptyList())
                .map { WardrobeLabelClone.transform(it) }

            // Every section ends with a "new" entry, unless its last item is already one
            sectionList.value.forEach { sectionListItem ->
                if (sectionListItem.items.isEmpty()) {
                    // An empty section, including the appended "new" section, gets a fresh list
                    // with one "new" item. Its parentCode is the matching label's code, or the
                    // string "null" when no label matches, because toString is called on a null
                    // code.
                    sectionListItem.items = mutableStateListOf()
                    sectionListItem.items.add(
                        WardrobeLabelClone.init(
                            name = "新建",
                            parentCode = labelList.find { it.name == sectionListItem.headerText }?.code.toString(),
                            parentName = sectionListItem.headerText
                        )
                    )
                } else {
                    // A last item with an empty code is treated as an existing "new" entry, so no
                    // second one is added. Otherwise the new entry copies the last item's
                    // parentCode.
                    if (sectionListItem.items.last().code.isNotEmpty()) {
                        sectionListItem.items.add(
                            WardrobeLabelClone.init(
                                name = "新建",
                                parentCode = sectionListItem.items.last().parentCode,
                                parentName = sectionListItem.headerText
                            )
                        )
                    }
                }
            }

        }
    }
}
