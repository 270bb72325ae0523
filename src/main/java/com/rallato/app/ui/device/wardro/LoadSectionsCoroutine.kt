/*
 * Builds the category picker: it loads bought-category labels, turns each top-level label into a
 * section of its children, appends a trailing "新建" section, and makes sure every section ends with
 * a "新建" entry. Sections are appended to sectionList without clearing it, so callers such as
 * ClearAndLoadSections empty it first. Unlike the season and wardrobe loaders, the sheet's title,
 * group and toggle are applied even when no label list was loaded.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.toMutableStateList
import com.rallato.app.component.SectionData2
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.ClothCategory
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.optionals.getOrDefault

class LoadSectionsCoroutine(
    private val model: DeviceViewModel,
    private val sectionList: MutableState<SnapshotStateList<SectionData2>>,
    private val currentGroup: MutableState<String>,
    private val sheetTitle: MutableState<String>,
    private val isMultiCheck: MutableState<Boolean>,
    private val openBottomSheet: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.loadWardrobeLabels(ClothCategory.CLASSIFY.key, "bought")
        if (model.uiState.user.wardrobe_label_list.isPresent) {
            val sectionList1 = model.uiState.user.wardrobe_label_list.get()
            for (item in sectionList1) {
                // Builds the section and invokes the lambda at once, so each top-level label
                // becomes exactly one SectionData2.
                val operation = {
                    val cloneData = item.data.getOrDefault(mutableListOf()).map {
                        WardrobeLabelClone.transform(it)
                    }
                    val cloneData1 = cloneData.toMutableStateList()
                    SectionData2(
                        headerText = item.name.getOrDefault("没名字"),
                        items = cloneData1
                    )
                }
                sectionList.value.add(operation())
            }

            for (sectionListItem in sectionList.value) {
                LogHelper.loge("sectionListItem ============ ${sectionListItem.headerText}    " + sectionListItem.items)
            }
        }
        // A trailing "新建" section is added only if at least one section exists; having no items,
        // it later gets one "新建" item whose parentName is "新建".
        if (sectionList.value.size > 0) {
            sectionList.value.add(
                SectionData2("新建",
                    items = mutableStateListOf<WardrobeLabelClone>()))
        }
        // A flat copy of the top-level labels, empty if none were loaded, used only to look up a
        // section's code by its header text.
        val wardroList = model.uiState.user.wardrobe_label_list.getOrDefault(emptyList())
            .map {
                WardrobeLabelClone.transform(it)
            }
        // Every section ends with a "新建" entry for adding a new label
        for (sectionListItem1 in sectionList.value) {
            if (sectionListItem1.items.isEmpty()) {
                sectionListItem1.items = mutableStateListOf<WardrobeLabelClone>()
                // For the trailing "新建" section, or for a header that matches no label name, this
                // lookup gives null.
                val parentName = wardroList.find {
                    it.name == sectionListItem1.headerText
                }?.code
                sectionListItem1.items.add(WardrobeLabelClone.init(name="新建",
                    parentCode = parentName.toString(),
                    parentName = sectionListItem1.headerText))
            } else {
                // Example: a section whose items end with code "A2" gets a "新建" item that takes
                // that item's parentCode; if the last code is empty, nothing is added.
                if (sectionListItem1.items.last().code.length > 0) {
                    sectionListItem1.items.add(WardrobeLabelClone.init(name="新建",
                        parentCode = sectionListItem1.items.last().parentCode,
                        parentName = sectionListItem1.headerText))
                }
            }
        }
        LogHelper.loge("sectionList ========== ${sectionList.value.toList()}")
        currentGroup.value = ClothCategory.CLASSIFY.key
        sheetTitle.value = "类别"
        // Single choice, unlike the season sheet.
        isMultiCheck.value = false
        openBottomSheet.value = openBottomSheet.value.not()
    }
}
