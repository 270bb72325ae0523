/*
 * Builds the bottom-sheet lists for the chosen bottom-bar tab, then flips the sheet. It asks the
 * view model to load labels and walks the user's wardrobe label list. By route, it appends clones
 * to wardroList or one section per label to sectionList, then adds 新建 create entries. It only
 * appends, so callers clear both lists first.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList

import com.rallato.app.component.SectionData2
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.BottomBarModel
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.viewmodel.DeviceViewModel

/** 底部标签栏切换时，加载分类/衣橱/风格等标签数据并刷新列表，随后切换底部弹窗。 */
internal suspend fun loadTabData(
    model: DeviceViewModel,
    tab: BottomBarModel,
    sectionList: MutableState<SnapshotStateList<SectionData2>>,
    wardroList: MutableState<SnapshotStateList<WardrobeLabelClone>>,
    sheetTitle: MutableState<String>,
    currentRoute: MutableState<String>,
    openBottomSheet: MutableState<Boolean>,
) {
    // Only a tab named 未买 passes "unBought"; every other tab passes "bought".
    model.loadLabels(tab.route, if (tab.name == "未买") "unBought" else "bought")
    // When the label list is absent, no list is built, but the title, route and sheet toggle at
    // the end still run.
    if (model.getUserState().user.wardrobe_label_list.isPresent()) {
        model.getUserState().user.wardrobe_label_list.get().forEach { wardrobeLabel ->
            when (tab.route) {
                "wardrobe" -> {
                    readUrlSnapshots(wardroList).add(
                        WardrobeLabelClone.transform(wardrobeLabel)
                    )
                    // The whole list is re-scanned after each added label; an item gets a trailing
                    // 新建 entry only when its last entry has a non-empty code.
                    if (readUrlSnapshots(wardroList).isNotEmpty()) {
                        readUrlSnapshots(wardroList).forEach {
                            if (it.data.last().code.length > 0) {
                                val clone = it.data.toMutableList()
                                clone.add(WardrobeLabelClone.init("新建", it.type))
                                it.data = clone
                            }
                            LogHelper.loge("wardroList `=`===========  $it")
                        }
                    }
                }

                "style" -> {
                    // Style flattens each label's children into wardroList, so a label with no
                    // data adds nothing.
                    val data =
                        if (wardrobeLabel.data.isPresent) wardrobeLabel.data.get() else emptyList()
                    data.forEach {
                        LogHelper.loge("wardrobeLabel.data ============ $it   ")
                        readUrlSnapshots(wardroList).add(
                            WardrobeLabelClone.transform(it)
                        )
                    }
                }

                "classify" -> {
                    val sectionData2 = readIntentUrlSnapshots(sectionList)
                    // Each label becomes one section headed by its name, or by 没名字 when the name
                    // is absent.
                    val name = if (wardrobeLabel.name.isPresent) wardrobeLabel.name.get() else "没名字"
                    val children =
                        if (wardrobeLabel.data.isPresent) wardrobeLabel.data.get() else mutableListOf()
                    val clones = children.map { WardrobeLabelClone.transform(it) }
                    val newSectionData = SectionData2(
                        headerText = name,
                        items = clones.toMutableStateList()
                    )
                    sectionData2.add(newSectionData)
                }
            }
        }
        // Style gets one trailing 新建 entry after all labels, with an empty type.
        if (tab.route == "style") {
            readUrlSnapshots(wardroList).add(WardrobeLabelClone.init("新建", ""))
        }
        readUrlSnapshots(wardroList).forEach {
            LogHelper.loge("wardroList ============ $it   ")
        }
        // The 新建 section is appended only when at least one classify section exists, so it is
        // never the only section.
        if (readIntentUrlSnapshots(sectionList).size > 0) {
            readIntentUrlSnapshots(sectionList).add(
                SectionData2(
                    headerText = "新建",
                    items = mutableStateListOf()
                )
            )
        }
        val all = if (model.getUserState().user.wardrobe_label_list.isPresent) model.getUserState().user.wardrobe_label_list.get() else emptyList()
        val clonedAll: MutableList<WardrobeLabelClone> =
            all.map { WardrobeLabelClone.transform(it) }.toMutableList()
        // Empty sections, including the 新建 section just added, get a placeholder coded from the
        // label whose name equals the header; with no match the safe call gives null and toString
        // passes the text "null".
        readIntentUrlSnapshots(sectionList).forEach { section ->
            if (section.items.isEmpty()) {
                section.items = mutableStateListOf()
                section.items.add(
                    WardrobeLabelClone.init(
                        "新建",
                        clonedAll.find { it.name == section.headerText }?.code.toString(),
                        section.headerText,
                    )
                )
            } else {
                // A filled section gains a placeholder only if its last item's code is non-empty,
                // reusing that item's parentCode: items ending in code "a1" gain 新建, items ending
                // in "" do not.
                if (section.items.last().code.length > 0)
                    section.items.add(
                        WardrobeLabelClone.init(
                            "新建",
                            section.items.last().parentCode,
                            section.headerText,
                        )
                    )
            }
        }
    }
    writeCurrentWardroName(sheetTitle, tab.name)
    writeStringState(currentRoute, tab.route)
    // Negates the current sheet flag, so two calls in a row open and then close the sheet.
    setSelectionModeValue(openBottomSheet, !isSelectionMode(openBottomSheet))
}
