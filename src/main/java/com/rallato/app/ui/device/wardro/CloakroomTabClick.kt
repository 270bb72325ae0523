/*
 * Reacts to a tap on one bottom-bar tab of the cloakroom screen. The 更多 tab only toggles the menu.
 * Any other tab closes the menu, empties the section and wardrobe lists, and launches
 * loadTabLabels with the tab and the screen's shared states for it to update. The lists, flags,
 * sheet title, route and sheet flag are MutableStates owned by the screen, so changes made here
 * and by the loader recompose it.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.rallato.app.component.SectionData2
import com.rallato.app.model.BottomBarModel
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Click handler for one bottom-bar tab, passed where a () -> Unit is expected.
 */
class CloakroomTabClick(
    private val tab: BottomBarModel,
    private val scope: CoroutineScope,
    private val isShowMenu: MutableState<Boolean>,
    private val sectionList: MutableState<SnapshotStateList<SectionData2>>,
    private val wardroList: MutableState<SnapshotStateList<WardrobeLabelClone>>,
    private val model: DeviceViewModel,
    private val isShowAllLabel: MutableState<Boolean>,
    private val isShowAllChildLabel: MutableState<Boolean>,
    private val sheetTitle: MutableState<String>,
    private val currentRoute: MutableState<String>,
    private val openBottomSheet: MutableState<Boolean>
) : () -> Unit {
  override fun invoke() {
    // "更多" only toggles the menu and loads nothing.
    if (tab.name == "更多") {
      // Tapping 更多 twice closes the menu again, and the lists keep whatever they held.
      isShowMenu.value = !isShowMenu.value
    } else {
      // Choosing any real tab always leaves the menu hidden, even if it was open when the tap
      // came.
      isShowMenu.value = false
      // Clears the lists synchronously before the coroutine starts, because loadTabLabels only
      // appends.
      sectionList.value.clear()
      wardroList.value.clear()
      // invoke returns before the labels are loaded.
      scope.launch {
        loadTabLabels(
            model,
            tab,
            sectionList,
            isShowAllLabel,
            isShowAllChildLabel,
            wardroList,
            sheetTitle,
            currentRoute,
            openBottomSheet
        )
      }
      if (tab.route == "category") {}
    }
  }
}
