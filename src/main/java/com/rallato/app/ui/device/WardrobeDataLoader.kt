/*
 * Fills the wardrobe label sections and filter groups from the view model into the caller's state
 * holders. Each part clears its target lists first, asks the model to load, then copies only if
 * the user's matching Optional field is present, so a missing result leaves the lists empty rather
 * than stale. Labels load before filters. filterAllDataList ends up holding the second-level
 * children of every filter group, flattened in group order.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.component.FilterGroup
import com.rallato.app.component.LabelSection
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.CloakroomTab
import com.rallato.app.model.FilterItem
import com.rallato.app.viewmodel.ProgramViewModel

suspend fun WardrobeDataLoader(
    model: ProgramViewModel,
    tabs: List<CloakroomTab>,
    sectionList: MutableState<SnapshotStateList<LabelSection>>,
    filterList: MutableState<MutableList<FilterGroup>>,
    filterAllDataList: MutableState<MutableList<FilterItem>>,
) {
    // 初始化标签数据
    sectionList.value.clear()
    // Only the first tab's key is used, with a fixed "bought" value; an empty tabs list throws
    // here after sectionList is already cleared.
    model.loadWardrobeLabels(tabs[0].key, "bought")
    LogHelper.loge("sectionList ============ " + model.appViewModel.user.wardrobe_label_list.isPresent)
    if (model.appViewModel.user.wardrobe_label_list.isPresent) {
        val sectionListTemp = model.appViewModel.user.wardrobe_label_list.get()
        sectionListTemp.forEach {
            // An absent name gets a placeholder and absent data an empty list, so every loaded
            // label yields exactly one section.
            sectionList.value.add(
                LabelSection(
                    name = if (it.name.isPresent) it.name.get() else "没名字",
                    data = if (it.data.isPresent) it.data.get().toMutableList() else mutableListOf()
                )
            )
        }
    }

    // 初始化筛选器数据
    filterList.value.clear()
    filterAllDataList.value.clear()
    model.loadWardrobeFilters()
    if (model.appViewModel.user.wardrobe_filter_map.isPresent) {
        val filterMap = model.appViewModel.user.wardrobe_filter_map.get()

        if (filterMap.isNotEmpty()) {
            // Each map entry becomes one group; a null value list becomes an empty group, and a
            // null attribute gets a placeholder name and the value "raw".
            filterMap.forEach { key, value ->
                val filterGroup = FilterGroup(
                    name = key,
                    items = (value ?: listOf()).map { attr ->
                        FilterItem(
                            name = attr?.name?.get() ?: "没名字",
                            value = attr?.value?.get() ?: "raw",
                            children = attr?.children?.get()?.mapNotNull {
                                FilterItem(
                                    name = it.name.get(),
                                    value = it.value.get(),
                                    children = listOf()
                                )
                            } ?: listOf()
                        )
                    }
                )
                // 添加到 filterList 列表
                filterList.value.add(filterGroup)
            }

            // 收集全部筛选子项
            filterList.value.forEach {
                // Only children are collected; a top-level item without children adds nothing to
                // filterAllDataList.
                it.items.forEach { jt ->
                    if (jt.children.isNotEmpty()) {
                        jt.children.forEach { att ->
                            LogHelper.loge("filterListItem  jt============ " + att.name + "    " + att.value)
                            filterAllDataList.value.add(att)
                        }
                    }
                }
            }
        }
    }
}
