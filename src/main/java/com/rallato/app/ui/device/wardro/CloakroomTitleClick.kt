/*
 * Handles a tap on the cloakroom title. When multi-select is off, it sets both show-all flags,
 * empties the section and wardrobe lists, and launches SheetDataLoader on the given scope with the
 * model, tabs and the states it updates. While multi-select is on the tap does nothing, so the
 * lists under a selection in progress are not emptied.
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
 * Resets label filters and reloads the sheet data. It does nothing while multi-select mode is on.
 */
class CloakroomTitleClick(
    private val coroutineScope: CoroutineScope,
    private val isMultiCheck: MutableState<Boolean>,
    private val isShowAllLabel: MutableState<Boolean>,
    private val isShowAllChildLabel: MutableState<Boolean>,
    private val sectionList: MutableState<SnapshotStateList<SectionData2>>,
    private val wardroList: MutableState<SnapshotStateList<WardrobeLabelClone>>,
    private val model: DeviceViewModel,
    private val tabs: List<BottomBarModel>,
    private val sheetTitle: MutableState<String>,
    private val openBottomSheet: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // The flag is read once, at tap time; switching multi-select on while a load is running
        // does not stop that load.
        val currentIsMultiCheck = isMultiCheck.value
        if (!currentIsMultiCheck) {
            // Both show-all flags are set together, so the title always goes back to showing all
            // labels and all child labels.
            isShowAllLabel.value = true
            isShowAllChildLabel.value = true
            // Both lists are cleared before the load starts, so the loader fills them from empty.
            sectionList.value.clear()
            wardroList.value.clear()
            // Loading runs in the given scope and may finish after this method has returned.
            coroutineScope.launch {
                // invoke(this) passes the launched coroutine's scope, so anything the loader
                // launches on it is a child of this coroutine.
                SheetDataLoader(
                    model,
                    tabs,
                    wardroList,
                    sheetTitle,
                    openBottomSheet
                ).invoke(this)
            }
        }
    }
}
