/*
 * Click handler for a bottom-bar tab: the 更多 tab toggles the menu, and any other tab clears both
 * lists and loads its data in a coroutine.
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

private class TabClickAction(
    private val tab: BottomBarModel,
    private val scope: CoroutineScope,
    private val sectionList: MutableState<SnapshotStateList<SectionData2>>,
    private val wardroList: MutableState<SnapshotStateList<WardrobeLabelClone>>,
    private val model: DeviceViewModel,
    private val sheetTitle: MutableState<String>,
    private val currentRoute: MutableState<String>,
    private val openBottomSheet: MutableState<Boolean>,
    private val isShowMenu: MutableState<Boolean>,
) : Function0<Unit> {

    override fun invoke() {
        when (tab.name) {
            "更多" -> setLoadingState(isShowMenu, !isLoading(isShowMenu))
            else -> {
                // Clearing happens synchronously before the launch because loadTabData only
                // appends; without it the previous tab's entries would stay and repeat.
                readIntentUrlSnapshots(sectionList).clear()
                readUrlSnapshots(wardroList).clear()
                // invoke returns at once; the title, route and sheet state change only when the
                // launched load finishes.
                scope.launch {
                    loadTabData(
                        model, tab, sectionList, wardroList, sheetTitle, currentRoute, openBottomSheet
                    )
                }
                if (tab.route == "category") {
                }
            }
        }
    }
}
