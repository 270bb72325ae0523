/*
 * Handles a tab press. Any tab not named "更多" clears the section and wardrobe lists at once, then,
 * in a coroutine, has the view model load labels for the tab's route. It rebuilds one of the two
 * lists from uiState according to that route, adding "新建" entries. After that it sets the sheet
 * title and current route and toggles the bottom-sheet flag. The "更多" tab only toggles the menu
 * flag. The lists are cleared before the launch but refilled inside it, so they stay empty until
 * loading ends.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import com.rallato.app.model.BottomBarModel
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.helper.LogHelper
import com.rallato.app.models.WardrobeLabel
import com.rallato.app.component.SectionData2
import com.rallato.app.viewmodel.DeviceViewModel
import kotlin.jvm.optionals.getOrDefault
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TabClickAction(
    private val tab: BottomBarModel,
    private val coroutineScope: CoroutineScope,
    private val sectionList: MutableState<SnapshotStateList<SectionData2>>,
    private val wardroList: MutableState<SnapshotStateList<WardrobeLabelClone>>,
    private val model: DeviceViewModel,
    private val sheetTitle: MutableState<String>,
    private val currentRoute: MutableState<String>,
    private val openBottomSheet: MutableState<Boolean>,
    private val isShowMenu: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() :Unit{
        if (tab.name != "更多") {
            CloakFilterResultActivity.getSectionList(sectionList).clear()
            CloakFilterResultActivity.getWardroList(wardroList).clear()
            coroutineScope.launch {
                // The second argument is "unBought" only for the tab named "未买"; every other
                // loading tab passes "bought".
                model.loadWardrobeLabels(tab.route, if (tab.name == "未买") "unBought" else "bought")
                // When no label list is present after loading, no entries are built. Title, route
                // and sheet toggle still run.
                if (model.uiState.user.wardrobe_label_list.isPresent) {
                    model.uiState.user.wardrobe_label_list.get().forEachIndexed { index, wardrobeLabel ->
                        when (tab.route) {
                            "style" -> {
                                // For "style", the children of each label are flattened into
                                // wardroList, and the labels themselves are not added. An empty
                                // data Optional counts as no children.
                                wardrobeLabel.data.getOrDefault(emptyList<WardrobeLabel>()).forEach() { wardrobeLabel ->
                                    LogHelper.loge("wardrobeLabel.data ============ "+wardrobeLabel+"   ")
                                    CloakFilterResultActivity.getWardroList(wardroList).add(
                                        WardrobeLabelClone.transform(wardrobeLabel)
                                    )
                                }
                            }
                            "classify" -> {
                                // For "classify", each label becomes one section headed by its
                                // name, or by "没名字" when the name Optional is empty, and holding
                                // its converted children.
                                CloakFilterResultActivity.getSectionList(sectionList).add(
                                    SectionData2(
                                        headerText = if (wardrobeLabel.name.isPresent)wardrobeLabel.name.get()
                                        else "没名字",
                                        items =
                                        wardrobeLabel.data.getOrDefault(ArrayList<WardrobeLabel>()).map { WardrobeLabelClone.transform(it) }
                                            .toMutableStateList()
                                    )
                                )

                            }
                            "wardrobe" -> {
                                // For "wardrobe", the top-level labels themselves are added.
                                // Routes matched by no branch, such as "category", add nothing
                                // here.
                                CloakFilterResultActivity.getWardroList(wardroList).add(
                                    WardrobeLabelClone.transform(wardrobeLabel)
                                )
                            }
                        }

                    }
                    // The "新建" entries are added once, after all wardrobe labels.
                    if (tab.route == "wardrobe")
                    // This check is the whole body of the route test above it, so it runs for
                    // "wardrobe" only.
                    if (CloakFilterResultActivity.getWardroList(wardroList).isNotEmpty()) {
                        CloakFilterResultActivity.getWardroList(wardroList).forEach {
                            // A label with no children gets no "新建" entry.
                            if (it.data.isEmpty()) return@forEach
                            // Inside apply, it still names the label, so the entry takes the
                            // label's type. The children list is replaced by a copy, not mutated
                            // in place. For example, children [A, B] with a non-empty first code
                            // become [A, B, 新建].
                            if (it.data.first().code.isNotEmpty()) {
                                it.data = it.data.toMutableList().apply {
                                    add(
                                        WardrobeLabelClone.init(
                                            "新建",
                                            it.type
                                        )
                                    )
                                }
                            }
                            LogHelper.loge("wardroList `=`===========  $it")
                        }
                    }
                    // This if covers just the next statement, which adds one "新建" entry with an
                    // empty second argument at the end of the flat list. The logging after it runs
                    // for every route.
                    if (tab.route == "style")
                    CloakFilterResultActivity.getWardroList(wardroList).add(WardrobeLabelClone.init("新建", ""))
                    CloakFilterResultActivity.getWardroList(wardroList).map { label->
                        LogHelper.loge("wardroList ============ $label   ")
                    }

                    // A trailing "新建" section with no items is appended only when at least one
                    // section was built; the loop below then gives it its own entry.
                    if (CloakFilterResultActivity.getSectionList(sectionList).size > 0) {
                        CloakFilterResultActivity.getSectionList(sectionList).add(
                            SectionData2(
                                headerText = "新建",
                                items = mutableStateListOf()
                            )
                        )
                    }
                    // Built from the top-level labels only, so the lookup below matches a section
                    // header against label names, not child names.
                    val wardrobeLabelList = model.uiState.user.wardrobe_label_list.getOrDefault(emptyList<WardrobeLabel>())
                        .map{ WardrobeLabelClone.transform(it) }
                    CloakFilterResultActivity.getSectionList(sectionList).forEach {
                        // An empty section gets a fresh list holding one "新建" entry, whose code
                        // comes from the label named like the header. If no label matches, ?.code
                        // yields null and toString turns it into the text "null".
                        if (it.items.isEmpty()) {
                            it.items = mutableStateListOf()
                            it.items.add(
                                WardrobeLabelClone.init(
                                    "新建",
                                    wardrobeLabelList.firstOrNull { item -> item.name == it.headerText }?.code.toString(),
                                    it.headerText
                                )
                            )

                        }else if(it.items.first().code.isNotEmpty()){
                            // A non-empty section gets a trailing "新建" only when its first item
                            // has a non-empty code, and the entry reuses that item's parentCode.
                            it.items.add(
                                WardrobeLabelClone.init(
                                    "新建",
                                    it.items.first().parentCode,
                                    it.headerText
                                )
                            )

                        }
                    }
                }
                // These run inside the coroutine after loading, so the sheet flag is toggled only
                // once the lists have been rebuilt.
                CloakFilterResultActivity.setSheetTitle(sheetTitle, tab.name)
                CloakFilterResultActivity.setCurrentRoute(currentRoute, tab.route)
                CloakFilterResultActivity.setOpenBottomSheet(
                    openBottomSheet,
                    !CloakFilterResultActivity.getOpenBottomSheet(openBottomSheet)
                )
            }
            if (tab.route == "category") {

            } else {

            }
        } else {
            // The "更多" tab never loads data or touches the sheet; it only flips the menu flag.
            CloakFilterResultActivity.setIsShowMenu(isShowMenu, !CloakFilterResultActivity.getIsShowMenu(isShowMenu))
        }
    }
}
