/*
 * Loads the labels of the second tab, adds them to wardroList, and then opens the wardrobe picker
 * sheet. The sheet title and the toggle of openBottomSheet happen only when the label list is
 * present.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.BottomBarModel
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.viewmodel.DeviceViewModel

class SheetDataLoader(private val model: DeviceViewModel, private val tabs: kotlin.collections.List<BottomBarModel>, private val wardroList: MutableState<SnapshotStateList<WardrobeLabelClone>>, private val sheetTitle: MutableState<kotlin.String>, private val openBottomSheet: MutableState<kotlin.Boolean>) {
  suspend operator fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
    // tabs must hold at least two elements, or tabs[1] throws.
    model.loadWardrobeLabels(tabs[1].route, "")

    if (model.uiState.user.wardrobe_label_list.isPresent) {
      model.uiState.user.wardrobe_label_list.get().map {
        // Items are appended without clearing wardroList first, so each call adds another copy of
        // the loaded groups.
        wardroList.value.add(WardrobeLabelClone.transform(it))
      }
      if (wardroList.value.isNotEmpty()) {
        wardroList.value.map {
          // A group with no labels gets no 新建 entry.
          if (it.data.isEmpty()) return@map
          // A "新建" entry of the group's type is appended only when the group's first label has a
          // non-empty code; the list is copied and then reassigned, not changed in place.
          if (it.data.first().code.length > 0) {
            val contextItem = it.data.toMutableList()
            contextItem.add(WardrobeLabelClone.init("新建", it.type))
            it.data = contextItem
          }
          LogHelper.loge("wardroList `=`===========  $it")
        }
      }
      wardroList.value.map {
        LogHelper.loge("sectionListItem ============ $it")
      }
      sheetTitle.value = "选择衣橱"
      // The value is flipped rather than set to true, so if the sheet is already open this call
      // closes it.
      openBottomSheet.value = !openBottomSheet.value
    }
  }
}
