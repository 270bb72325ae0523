/*
 * Fills the bottom-sheet sections for the classification category. Labels for that category are
 * loaded through the view model, each label group becomes a section of converted items, and one
 * extra header-only section follows when any group exists. Every section is then made to end with
 * a creation entry, and the group, title and single-select mode are set before the sheet state is
 * flipped. The section list is appended to and never cleared here, so callers such as
 * ReloadSectionsAction must clear it first.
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
import com.rallato.app.models.WardrobeLabel
import com.rallato.app.viewmodel.DeviceViewModel

/**
     * 用于加载和构建衣服的分类表单数据
     * @param model 用于从设备视图模型中获取用户的衣服标签列表
     * @param sectionList 存储分类表单数据列表
     * @param currentGroup 记录当前操作的分类组类型，更新后为类别
     * @param sheetTitle 分类表单的标题文本状态，根据当前类别更新
     * @param isMultiCheck 控制是否可进行多选，根据类别设置为false
     * @param openBottomSheet 控制底部表单的显示状态，每次调用时切换
     */
    suspend fun loadSections(
        model: DeviceViewModel,
        sectionList: MutableState<SnapshotStateList<SectionData2>>,
        currentGroup: MutableState<String>,
        sheetTitle: MutableState<String>,
        isMultiCheck: MutableState<Boolean>,
        openBottomSheet: MutableState<Boolean>
    ) {
        // Called first because the label list read below is taken from model.uiState only after
        // this returns.
        model.loadWardrobeLabels(
            ClothCategory.CLASSIFY.key, "bought"
        )
        if (model.uiState.user.wardrobe_label_list.isPresent) {
            val categoryList =
                model.uiState.user.wardrobe_label_list.get()
            for (category in categoryList) {
                // One section per label group: a missing name gives a placeholder header, and
                // missing data gives zero items. For example, a group with no data yields an empty
                // section that the loop below fills.
                MultiCloakClothDetailActivity.getSectionList(sectionList).add(
                    SectionData2(
                        if (category.name.isPresent) category.name.get() else "没名字",
                        (if (category.data.isPresent) category.data
                            .get() else emptyList<WardrobeLabel>()).map {
                            WardrobeLabelClone.transform(
                                it
                            )
                        }.toMutableStateList())
                )
            }


            MultiCloakClothDetailActivity.getSectionList(sectionList).map {
                LogHelper.loge("sectionListItem ============ ${it.headerText}    ${it.items}")
            }
        }
        // Added only when at least one section exists, so an absent or empty label list leaves the
        // sheet with no sections at all.
        if (MultiCloakClothDetailActivity.getSectionList(sectionList).size > 0) {
            MultiCloakClothDetailActivity.getSectionList(sectionList).add(
                SectionData2(
                    "新建",
                    items = mutableStateListOf()
                )
            )
        }
        // The top-level groups converted again, used only to find a parent code by matching a
        // group's name to a section header.
        val categoryFatherItems: List<WardrobeLabelClone> =
            (if (model.uiState.user.wardrobe_label_list.isPresent) model.uiState.user.wardrobe_label_list.get() else emptyList())
                .map {
                    WardrobeLabelClone.transform(
                        it
                    )
                }
        // 为空的时候添加新建
        MultiCloakClothDetailActivity.getSectionList(sectionList).forEach {
            // An empty section, including the header-only one added above, gets a new list with
            // one creation entry. Its parent code comes from the group whose name equals the
            // header. With no match the code is null, and toString() passes the text "null".
            if (it.items.isEmpty()) {
                it.items = mutableStateListOf()
                val categoryFatherOne =
                    categoryFatherItems.firstOrNull { one -> one.name == it.headerText }
                val categoryFatherCode = categoryFatherOne?.code
                it.items.add(
                    WardrobeLabelClone.init(
                        "新建",
                        parentCode = categoryFatherCode.toString(),
                        parentName = it.headerText
                    )
                )
            } else {
                // 非空且最后一项已有编码时添加新建
                if (it.items.last().code.length > 0) {
                    // A non-empty section gets a creation entry only when its last item's code is
                    // non-empty, reusing that item's parentCode.
                    it.items.add(
                        WardrobeLabelClone.init(
                            "新建",
                            it.items.last().parentCode,
                            it.headerText
                        )
                    )
                }
            }
        }

        MultiCloakClothDetailActivity.setCurrentGroup(
            currentGroup,
            ClothCategory.CLASSIFY.key
        )
        MultiCloakClothDetailActivity.setSheetTitle(sheetTitle, "类别")
        MultiCloakClothDetailActivity.setIsMultiCheck(isMultiCheck, false)
        // Flips rather than sets, so a call opens a closed sheet and closes an open one.
        MultiCloakClothDetailActivity.setOpenBottomSheet(
            openBottomSheet,
            !MultiCloakClothDetailActivity.getOpenBottomSheet(openBottomSheet)
        )
    }
