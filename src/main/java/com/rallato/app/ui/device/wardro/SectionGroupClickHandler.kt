/*
 * Rebuilds the label sections shown in the sheet from the view model's classification labels,
 * inside a coroutine. Each label becomes a section of its transformed child labels. A trailing
 * "新建" section is added when any sections exist, and each section is then given a "新建" entry as
 * its last item.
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

/**
 * Handles section group click event.
 */
class SectionGroupClickHandler(
    private val coroutineScope: CoroutineScope,
    private val model: DeviceViewModel,
    private val sectionList: MutableState<SnapshotStateList<SectionData2>>
) : Function1<String, Unit> {

    override fun invoke(group: String) {
        coroutineScope.launch {
            // Suspends until the CLASSIFY labels are loaded into uiState, which every later step
            // reads.
            model.loadWardrobeLabels(ClothCategory.CLASSIFY.key, "")

            // If no label list is present, the previous sections are left as they were.
            if (model.uiState.user.wardrobe_label_list.isPresent) {
                CloakFilterResultActivity.getSectionList(sectionList).clear()
                for (ele in model.uiState.user.wardrobe_label_list.get()) {
                    CloakFilterResultActivity.getSectionList(sectionList).add(SectionData2(
                        headerText = if (ele.name.isPresent) ele.name.get() else "没名字",
                        items = (if (ele.data.isPresent) ele.data.get() else ArrayList()).map {
                            WardrobeLabelClone.transform(it)
                        }.toMutableStateList()
                    ))
                }

                for (sectionListItem in CloakFilterResultActivity.getSectionList(sectionList)) {
                    LogHelper.loge("sectionListItem ============ ${sectionListItem.headerText}    ${sectionListItem.items}")
                }
            }

            // Added only when at least one section exists; an empty list stays empty and gets no
            // entries in the loop below.
            if (CloakFilterResultActivity.getSectionList(sectionList).size > 0) {
                CloakFilterResultActivity.getSectionList(sectionList).add(
                    SectionData2(
                        headerText = "新建",
                        items = mutableStateListOf()
                    )
                )
            }
            // Flat list of parent labels, used to look up a section's parent code by its header
            // name.
            var wardrobeLabels: List<WardrobeLabelClone>
            if (model.uiState.user.wardrobe_label_list.isPresent) {
                wardrobeLabels = model.uiState.user.wardrobe_label_list.get()
                    .map { WardrobeLabelClone.transform(it) }
            } else {
                wardrobeLabels = listOf()
            }
            // Every section ends with a "新建" entry pointing to its parent label
            for (element in CloakFilterResultActivity.getSectionList(sectionList)) {
                // An empty section, including the appended "新建" one, gets a single new entry. If
                // no parent label's name equals the header, firstOrNull yields null and toString
                // turns it into the text "null", so that entry's parentCode is "null".
                if (element.items.isEmpty()) {
                    element.items = mutableStateListOf()
                    element.items.add(
                        WardrobeLabelClone.init(
                            name = "新建",
                            parentCode = wardrobeLabels.firstOrNull { it.name == element.headerText }?.code.toString(),
                            parentName = element.headerText
                        )
                    )
                } else {
                    // Skipped when the last item's code is empty; otherwise the new entry reuses
                    // that item's parentCode as its parent.
                    if (element.items.last().code.isNotEmpty() == true) {
                        element.items.add(
                            WardrobeLabelClone.init(
                                name = "新建",
                                parentCode =   element.items.last().parentCode,
                                parentName = element.headerText
                            )
                        )
                    }
                }
            }
        }
    }
}
