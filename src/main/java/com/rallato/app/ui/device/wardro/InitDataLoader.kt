/*
 * Loads the first tab's wardrobe labels and the filter map for the activity's wardroCodes. It
 * rebuilds sectionList from the label list and filterList from the filter map, each read from
 * model.uiState after its load call returns. Filter sections are built by FilterGroupBuilder, then
 * put into a fixed order, and every child label is marked checked and collected into
 * AppHelper.filterAllDataList.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import com.rallato.app.component.SectionData
import com.rallato.app.component.SectionData2
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.BottomBarModel
import com.rallato.app.model.ClothItem
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.models.WardrobeLabel
import com.rallato.app.viewmodel.DeviceViewModel

class InitDataLoader(
  private val model: DeviceViewModel,
  private val tabs: kotlin.collections.List<BottomBarModel>,
  private val activity: CloakroomActivity,
  private val sectionList: MutableState<SnapshotStateList<SectionData2>>,
  private val photoList: MutableState<SnapshotStateList<ClothItem>>,
  private val filterList: MutableState<SnapshotStateList<SectionData>>,
) {
  suspend operator fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
    // sectionList and the shared filterAllDataList are emptied first so that a repeated load does
    // not stack new entries on old ones.
    sectionList.value.clear()
    AppHelper.filterAllDataList.clear()
    LogHelper.loge("photoList ============ ${photoList.value.map{(it.imageUrl)}}")
    // tabs must hold at least one element, or tabs[0] throws.
    model.loadWardrobeLabels(tabs[0].route, "bought")

    // If the label list is absent, sectionList stays empty after the clear above.
    if (model.uiState.user.wardrobe_label_list.isPresent) {
      model.uiState.user.wardrobe_label_list.get().map {
        sectionList.value.add(
          SectionData2(
            headerText = if (it.name.isPresent) it.name.get() else "没名字",
            items = (if (it.data.isPresent) it.data.get() else mutableListOf()).map { it -> WardrobeLabelClone.transform(it) }.toMutableStateList(),
          ),
        )
      }
    }

    model.loadWardrobeFilterMap(activity.wardroCodes)

    if (model.uiState.user.wardrobe_filter_map.isPresent) {
      val data = model.uiState.user.wardrobe_filter_map.get()
      if (data.isNotEmpty()) {
        // The old filters are removed only when the new map has data; with an absent or empty map,
        // filterList keeps what it held before.
        filterList.value.clear()
        val ti =  FilterGroupBuilder(filterList)
        data.forEach { key: kotlin.String, list: kotlin.collections.List<WardrobeLabel> ->
          ti(key, list)
        }
        // Arrange the filter groups in display order
        val filterSortedList = mutableListOf<SectionData>()
        // Only the first section with each of these headers is kept, in the order "类别", "颜色",
        // "季节", "面料", "标签"; sections with other headers, such as "未分类", and later duplicates are
        // left out of the rebuilt list.
        val item1 = filterList.value.firstOrNull { it.headerText == "类别" }
        if (item1 !== null) {
          filterSortedList.add(item1)
        }
        val item2 = filterList.value.firstOrNull { it.headerText == "颜色" }
        if (item2 !== null) {
          filterSortedList.add(item2)
        }
        val item3 = filterList.value.firstOrNull { it.headerText == "季节" }
        if (item3 !== null) {
          filterSortedList.add(item3)
        }
        val item4 = filterList.value.firstOrNull { it.headerText == "面料" }
        if (item4 !== null) {
          filterSortedList.add(item4)
        }
        val item5 = filterList.value.firstOrNull { it.headerText == "标签" }
        if (item5 !== null) {
          filterSortedList.add(item5)
        }
        // filterList ends up holding only the sorted sections, in that order.
        filterList.value.clear()
        filterList.value.addAll(filterSortedList)
        AppHelper.filterAllDataList.clear()
        // Parents with empty data add nothing, while each child of the others is checked and added
        // to filterAllDataList, so every filter starts selected.
        filterList.value.map { it.items.filterIsInstance<WardrobeLabelClone>().map { parent -> parent.data.isNotEmpty().let { it1 ->
          if(it1) {
            parent.data.map {
              it.isChecked.value = true
              // A child named "未分类" takes its parent's name as parentName, which separates it from
              // uncategorized children of other groups.
              if ("未分类" == it.name) {
                it.parentName = parent.name
              }
              AppHelper.filterAllDataList.add(it)
            }
          }
        } } }
      }
    }
  }
}
