/*
 * Clears the shared section list, then loads the bought wardrobe labels for the tab's route in a
 * coroutine and rebuilds one LabelSection per label. It then sets the sheet title and route and
 * flips the bottom-sheet flag. The caller owns these MutableState holders, so any UI observing
 * them updates only after loading finishes.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.rallato.app.model.CloakroomTab
import com.rallato.app.component.LabelSection
import com.rallato.app.helper.LogHelper
import com.rallato.app.viewmodel.ProgramViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class ClearAndLoadAction(
    private val coroutineScope: CoroutineScope,
    private val tab: CloakroomTab,
    private val sectionList: MutableState<SnapshotStateList<LabelSection>>,
    private val model: ProgramViewModel,
    private val sheetTitle: MutableState<String>,
    private val currentRoute: MutableState<String>,
    private val openBottomSheet: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        // The list is cleared synchronously, before the coroutine starts, so old sections never
        // mix with newly loaded ones.
        sectionList.value.clear()

        coroutineScope.launch {
            // This call suspends until loading ends, and the code below reads the result from the
            // user object on the shared app view model.
            model.loadWardrobeLabels(
                tab.route,
                "bought"
            )
            if (model.appViewModel.user.wardrobe_label_list.isPresent()) {
                // A missing name gets a fixed placeholder title and missing data gets an empty
                // list, so each label yields exactly one section.
                model.appViewModel.user.wardrobe_label_list.get().forEachIndexed { index, data ->
                    sectionList.value.add(
                        LabelSection(
                            if (data.name.isPresent()) data.name.get() else "没名字",
                            if (data.data.isPresent()) data.data.get().toMutableList() else mutableListOf()
                        )
                    )
                }

                sectionList.value.forEach { sectionListItem ->
                    LogHelper.loge("sectionListItem ============ " + sectionListItem.title + "    " + sectionListItem.items)
                }
            }

            // The trailing empty section is added only when some label was loaded: two labels give
            // three sections, and none gives an empty list.
            if (sectionList.value.size > 0) {
                sectionList.value.add(LabelSection("新增分类", mutableListOf()))
            }

            sheetTitle.value = tab.title
            currentRoute.value = tab.route
            // The flag is flipped rather than set, so each invocation toggles the sheet.
            openBottomSheet.value = !openBottomSheet.value
        }

        if (tab.route == "category") {
        }
    }
}
