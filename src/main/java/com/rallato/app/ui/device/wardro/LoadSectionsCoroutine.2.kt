/*
 * Rebuilds the sections behind the label picker: it fetches the classify-category wardrobe data
 * and turns each top-level label into a titled section of its converted children. It then adds a
 * trailing 新建 section and makes sure every section ends with a 新建 placeholder item. The shared
 * SnapshotStateList is edited in place rather than replaced.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.toMutableStateList
import com.rallato.app.component.ItemSection
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.ClothCategory
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.models.WardrobeLabel
import com.rallato.app.viewmodel.DeviceViewModel

/**
 * UploadClothActivity 内「加载服装分类分段」协程体。
 * 每层 data 作为一个 section；有分段时追加「新建」分段，并在每个分段末尾补上「新建」占位项。
 */
internal suspend fun loadSectionsCoroutine(
    model: DeviceViewModel,
    sectionList: androidx.compose.runtime.MutableState<androidx.compose.runtime.snapshots.SnapshotStateList<com.rallato.app.component.ItemSection>>,
) {
    model.fetchWardrobe(ClothCategory.CLASSIFY.value, "")

    if (model.userData.user.wardrobe_label_list.isPresent) {
        // The list is cleared only when labels are present; with no label list, earlier sections
        // stay and still go through the placeholder pass below.
        sectionList.value.clear()
        val allList: List<WardrobeLabel> = model.userData.user.wardrobe_label_list.get()
        var wi = 0
        val wLength = allList.size
        while (wi < wLength) {
            val wardrobeLabel = allList[wi]
            sectionList.value.add(
                ItemSection(
                    headerText = if (wardrobeLabel.name.isPresent) wardrobeLabel.name.get() else "没名字",
                    items = mutableStateListOf<WardrobeLabelClone>().apply {
                        this.addAll((if (wardrobeLabel.data.isPresent) wardrobeLabel.data.get() else listOf()).map { WardrobeLabelClone.transform(it) }.toMutableStateList())
                    }
                )
            )
            wi++
        }
        sectionList.value.forEach {
            LogHelper.loge("sectionListItem ============ " + it.headerText + "    " + it.items)
        }
    }

    // The extra 新建 section is added only when at least one section exists, so an empty result
    // stays empty.
    if (sectionList.value.size > 0) {
        sectionList.value.add(ItemSection(headerText = "新建", items = mutableStateListOf<WardrobeLabelClone>()))
    }
    val totalList: List<WardrobeLabelClone> = if (model.userData.user.wardrobe_label_list.isPresent) model.userData.user.wardrobe_label_list.get().map { WardrobeLabelClone.transform(it) } else listOf()
    // A section with no items, such as the trailing 新建 one, gets a single placeholder whose code
    // comes from the top-level label with the same name. A section whose last item has a non-empty
    // code gets a placeholder that reuses that item's parentCode.
    sectionList.value.forEach {
        if (it.items.isEmpty()) {
            it.items = mutableStateListOf()
            val match = totalList.firstOrNull { a -> a.name == it.headerText }
            var code = "${match?.code}"
            it.items.add(WardrobeLabelClone.init("新建", code, it.headerText))
        } else if (it.items.last().code.length > 0) {
            it.items.add(WardrobeLabelClone.init("新建", it.items.last().parentCode, it.headerText))
        }
    }
}
