/*
 * Loads the wardrobe labels for a tab, fills the lists its bottom sheet shows, then records the
 * tab as current and flips the sheet's open state. After model.loadWardrobeLabels, it reads the
 * labels from the view model's uiState and routes them by tab.route. Wardrobe labels go into
 * wardroList, each classify label becomes one SectionData2 in sectionList, and style labels add
 * their children to wardroList. Placeholder items named 新建 or 新增 are then appended so each list
 * ends in an add entry. The lists are appended to and never cleared here.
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

suspend fun loadTabLabels(
    model: DeviceViewModel,
    tab: BottomBarModel,
    sectionList: MutableState<SnapshotStateList<SectionData2>>,
    isShowAllLabel: MutableState<Boolean>,
    isShowAllChildLabel: MutableState<Boolean>,
    wardroList: MutableState<SnapshotStateList<WardrobeLabelClone>>,
    sheetTitle: MutableState<String>,
    currentRoute: MutableState<String>,
    openBottomSheet: MutableState<Boolean>
) {
  // Only a tab named 未买 loads with "unBought"; every other tab uses "bought".
  model.loadWardrobeLabels(tab.route, if (tab.name == "未买") "unBought" else "bought")
  model.uiState.user.wardrobe_label_list.orElse(emptyList()).forEachIndexed { index, wardrobeLabel ->
    when (tab.route) {
      "wardrobe" -> {
        LogHelper.loge("wardrobeLabel ====== ${WardrobeLabelClone.transform(wardrobeLabel)}")
        isShowAllLabel.value = false
        isShowAllChildLabel.value = false
        wardroList.value.add(WardrobeLabelClone.transform(wardrobeLabel))
        LogHelper.loge("wardroList `=`===========  ${wardroList.value}")
        // Each new label triggers a pass over the whole list. A group whose last entry has a
        // non-empty code gets 新建 appended, while groups already ending in an empty-code entry stay
        // as they are.
        if (wardroList.value.isNotEmpty()) {
          wardroList.value.forEach { wardrobeLabel ->
            // A group with no entries gets "新建" first, so last() has an entry to read.
            if (wardrobeLabel.data.isEmpty()) wardrobeLabel.data = mutableListOf(WardrobeLabelClone.init(name = "新建", type = wardrobeLabel.type))
            val list = wardrobeLabel.data.toMutableList()
            if (list.last().code.isNotEmpty()) {
              list.add(WardrobeLabelClone.init(name = "新建", type = wardrobeLabel.type))
              wardrobeLabel.data = list
            }
          }
        }
      }
      "classify" -> {//如果路由为classify
        sectionList.value.add(
            element =
                SectionData2(
                    headerText =
                        wardrobeLabel.name.orElse("没名字"),
                    items =
                        wardrobeLabel.data.orElse(ArrayList())
                            .map { WardrobeLabelClone.transform(it) }
                            .toMutableStateList()
                )
        )
      }
      "style" -> {// 选择 风格
        wardrobeLabel.data.orElse(emptyList()).forEach { wardrobeLabel ->
          LogHelper.loge("wardrobeLabel.data ============ $wardrobeLabel   ")
          wardroList.value.add(WardrobeLabelClone.transform(wardrobeLabel))
        }
      }
    }
    wardroList.value.forEach { LogHelper.loge("wardroList ============ $it   ") }
  }
  if (tab.route == "style") {
    wardroList.value.add(WardrobeLabelClone.init(name = "新增", type = ""))
  }
  // A trailing empty section headed 新建 is added only when sectionList already holds sections.
  if (sectionList.value.size > 0) {
    sectionList.value.add(SectionData2(headerText = "新建", items = mutableStateListOf()))
  }
  // 给每个分组末尾补上“新建”项
  model.uiState
      .user
      .wardrobe_label_list
      .orElse(emptyList())
      .map { WardrobeLabelClone.transform(it) }
      .also {
        sectionList.value.forEach { section ->
          if (section.items.isEmpty()) {
            section.items = mutableStateListOf()
            section.items.add(
                WardrobeLabelClone.init(
                    "新建",
                    it.firstOrNull { item -> item.name == section.headerText }?.code.toString(),
                    section.headerText
                )
            )
          } else {
            if (section.items.last().code.isNotEmpty()) {
              section.items.add(
                  WardrobeLabelClone.init(
                      "新建",
                      section.items.last().parentCode,
                      section.headerText
                  )
              )
            }
          }
        }
      }

  sheetTitle.value = tab.name
  currentRoute.value = tab.route
  openBottomSheet.value = !openBottomSheet.value
}
