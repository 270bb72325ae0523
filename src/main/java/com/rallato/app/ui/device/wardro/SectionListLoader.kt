/*
 * Rebuilds the classification section list from the view model's labels. load suspends, so it must
 * run in a coroutine: it requests labels for the CLASSIFY key, replaces sectionList with one
 * SectionData2 per label group, and adds a trailing "新建" section. It then makes sure each section
 * ends with a "新建" placeholder item, so the UI always has an entry for creating a label.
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
import kotlin.jvm.optionals.getOrDefault
import kotlin.jvm.optionals.getOrNull

/**
 * 加载分类二级标签数据。
 */
class SectionListLoader(
    private val model: DeviceViewModel,
    private val sectionList: MutableState<SnapshotStateList<SectionData2>>,
) {
    suspend fun load() {
        model.loadWardrobeLabels(ClothCategory.CLASSIFY.key, "")
        // If the list is absent, the old sections are kept and the steps below still run on them.
        if (model.uiState.user.wardrobe_label_list
                .isPresent
        ) {
            sectionList.value.clear()
            // Groups without a name get the fallback header, and a group with no data gets an
            // empty item list.
            model.uiState.user.wardrobe_label_list.get().forEachIndexed { index, wardrobeLabel ->
                sectionList.value.add(
                    SectionData2(
                        wardrobeLabel.name.getOrNull() ?: "没名字",
                        wardrobeLabel.data.getOrDefault(arrayListOf()).map { WardrobeLabelClone.transform(it) }.toMutableStateList(),
                    ),
                )
            }
            sectionList.value.forEach { sectionListItem ->
                LogHelper.loge("sectionListItem ============ ${sectionListItem.headerText}    ${sectionListItem.items}")
            }
        }

        // The extra section is added only when at least one section exists, so an empty result
        // stays empty.
        if (sectionList.value.size > 0) {
            sectionList.value.add(
                SectionData2(
                    "新建",
                    mutableStateListOf(),
                ),
            )
        }

        // Top-level groups in converted form, used below to find a section's code by matching its
        // name to the header.
        var wardrobeLabel1 =
            model.uiState.user.wardrobe_label_list
                .getOrDefault(listOf())
                .map { WardrobeLabelClone.transform(it) }

        sectionList.value.forEach { section ->
            if (section.items.isEmpty()) {
                // An empty section gets a single placeholder whose second argument is the code of
                // the group named like the header.
                section.items = mutableStateListOf()
                section.items.add(
                    WardrobeLabelClone.init(
                        "新建",
                        wardrobeLabel1
                            .firstOrNull { it.name == section.headerText }
                            ?.code
                            .toString(),
                        section.headerText,
                    ),
                )
            } else {
                // A placeholder is added only when the last item has a non-empty code, reusing
                // that item's parentCode, so a last item with code "A1" and parentCode "P" gets a
                // placeholder carrying "P".
                if (section.items.last().code.isNotEmpty()) {
                    section.items.add(
                        WardrobeLabelClone.init(
                            "新建",
                            section.items
                                .last()
                                .parentCode,
                            section.headerText,
                        ),
                    )
                }
            }
        }
    }
}
