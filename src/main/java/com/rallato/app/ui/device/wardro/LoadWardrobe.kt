package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.ClothCategory
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.viewmodel.DeviceViewModel

/**
     *  加载衣柜数据的函数，从视图模型获取用户衣柜标签列表，并根据衣柜标签构建列表项
     *  @param model 用于获取用户信息和衣柜标签列表
     *  @param wardroList 存储用户衣柜信息的列表，用于存储获取到的衣柜标签信息
     *  @param currentGroup 记录当前操作的分组类型，加载后设为衣柜
     *  @param sheetTitle 底部表单的标题文本状态
     *  @param isMultiCheck 标识是否进行多选操作，用于确定操作模式
     *  @param openBottomSheet 控制底部抽屉菜单是否展开的状态
     */
    suspend fun loadWardrobe(
       model: DeviceViewModel,
        wardroList: MutableState<SnapshotStateList<WardrobeLabelClone>>,
        currentGroup: MutableState<String>,
        sheetTitle: MutableState<String>,
        isMultiCheck: MutableState<Boolean>,
        openBottomSheet: MutableState<Boolean>
    ) {
        // Wardrobe labels are requested with an empty second argument, unlike the "bought" filter
        // for categories.
        model.loadWardrobeLabels(
            ClothCategory.WARDROBE.key, ""
        )
        // When the label list is absent nothing changes: the old wardroList stays and the sheet is
        // not toggled.
        if (model.uiState.user.wardrobe_label_list.isPresent) {
            // Cleared here, so repeated loads replace entries instead of duplicating them.
            MultiCloakClothDetailActivity.getWardroList(wardroList).clear()
            val categoryList =
                model.uiState.user.wardrobe_label_list.get()
            for (category in categoryList) {
                MultiCloakClothDetailActivity.getWardroList(wardroList).add(
                    WardrobeLabelClone.transform(category)
                )
            }
            if (MultiCloakClothDetailActivity.getWardroList(wardroList).isNotEmpty()) {
                MultiCloakClothDetailActivity.getWardroList(wardroList).forEach {
                    // last() throws NoSuchElementException when a wardrobe has no data. "新建" is
                    // added only if the last item has a code, so it is never added twice.
                    // A wardrobe with no data gets "新建" first, so last() has an item to read.
                    if (it.data.isEmpty()) it.data = mutableListOf(WardrobeLabelClone.init("新建", it.type))
                    if (it.data.last().code.length > 0) {
                        val dataList =
                            it.data.toMutableList()
                        dataList.add(
                            WardrobeLabelClone.init("新建", it.type)
                        )
                        // data is replaced with a new list rather than changed in place.
                        it.data = dataList
                    }
                    LogHelper.loge("wardroList `=`===========  $it")
                }
            }
            MultiCloakClothDetailActivity.getWardroList(wardroList).map {
                LogHelper.loge("sectionListItem ============ $it")
            }
            MultiCloakClothDetailActivity.setCurrentGroup(
                currentGroup,
                ClothCategory.WARDROBE.key
            )
            MultiCloakClothDetailActivity.setSheetTitle(sheetTitle, "收纳位置")
            MultiCloakClothDetailActivity.setIsMultiCheck(isMultiCheck, false)
            // This toggles rather than sets the sheet state.
            MultiCloakClothDetailActivity.setOpenBottomSheet(
                openBottomSheet,
                !MultiCloakClothDetailActivity.getOpenBottomSheet(openBottomSheet)
            )
        }
    }
