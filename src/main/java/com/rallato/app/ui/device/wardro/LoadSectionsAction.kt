/*
 * Rebuilds the classification label sections from the view model's device state, one ItemSection
 * per label group. One coroutine runs three steps on the same sectionList state, in order. It
 * replaces the sections, then appends a "新建" section, then gives sections a trailing "新建" entry
 * that carries a group code.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import com.rallato.app.component.ItemSection
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.ClothCategory
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LoadSectionsAction(
    private val coroutineScope: CoroutineScope,
    private val model: DeviceViewModel,
    private val sectionList: MutableState<SnapshotStateList<ItemSection>>,
) : (String) -> Unit {
    override fun invoke(name: String) {
        coroutineScope.launch {
            model.loadLabels(ClothCategory.CLASSIFY.key, "")
            // If the label list is absent, the current sections are kept and still pass through
            // the steps below.
            if (model.deviceState.user.wardrobe_label_list.isPresent) {
                sectionList.value.clear()
                model.deviceState.user.wardrobe_label_list.get().forEach {
                    val name = if (it.name.isPresent) it.name.get() else "没名字"
                    val data = if (it.data.isPresent) it.data.get() else arrayListOf()
                    sectionList.value.add(
                        ItemSection(name,
                            data.map { WardrobeLabelClone.transform(it) }.toMutableStateList()))
                }

                sectionList.value.forEach { LogHelper.loge("sectionListItem ============ ${it.headerText}    ${it.items}") }
            }

            // The extra "新建" section is only added when at least one section exists, so an empty
            // result stays empty.
            if (sectionList.value.size > 0) {
                sectionList.value
                    .add(ItemSection("新建", mutableStateListOf<WardrobeLabelClone>()))
            }

            // This is a flat lookup of the groups themselves, used below to find a section's code
            // by its header name.
            val list = (if (model.deviceState.user.wardrobe_label_list.isPresent) model.deviceState.user.wardrobe_label_list.get() else emptyList()).map { WardrobeLabelClone.transform(it) }
            // Give every section a trailing "新建" entry
            sectionList.value.forEach {
                // An empty section gets a single "新建" entry carrying the code of the group with
                // the same name; the appended "新建" section also lands here.
                if (it.items.isEmpty()) {
                    it.items = mutableStateListOf<WardrobeLabelClone>()
                    val find = list.find { i -> i.name == it.headerText }
                    it.items.add(
                        WardrobeLabelClone.init("新建",
                            find?.code.toString(),
                            it.headerText))
                } else {
                    // A filled section gets a trailing entry that reuses the first item's
                    // parentCode, but only when that item's code is non-empty. For example,
                    // sections A (2 items) and B (none) end as A (3), B (1) and 新建 (1).
                    if (it.items.first().code.isNotEmpty()) {
                        it.items.add(WardrobeLabelClone.init("新建",
                            it.items.first().parentCode,
                            it.headerText))
                    }
                }
            }
        }
    }
}
