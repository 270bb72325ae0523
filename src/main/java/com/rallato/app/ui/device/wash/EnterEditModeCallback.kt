/*
 * Puts the wash mode list into edit mode when either the device's work state or the UI status is
 * UNUSED. It chooses the sort switch index from the device's sortOrder, sets the editing flag, and
 * marks every current section header as expanded.
 */
package com.rallato.app.ui.device.wash

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.DeviceStatus

class EnterEditModeCallback(
    private val currentDevice: DeviceAppVO,
    private val expandedKeys: MutableState<SnapshotStateList<String>>,
    private val currentUIStatusDelegate: MutableState<Int>,
    private val modeSwitchValueDelegate: MutableState<Int>,
    private val isEditingDelegate: MutableState<Boolean>,
    private val sectionListDelegate: MutableState<SnapshotStateList<WashModeListActivity.SectionData>>
) : Function1<DeviceModeClone, Unit> {
    override operator fun invoke(it: DeviceModeClone) {
        // The callback only returns early when both values differ from UNUSED, so one idle reading
        // is enough to continue.
        if (currentDevice.workState.value != DeviceStatus.UNUSED && WashModeListActivity.getStateIntCountDelegate(currentUIStatusDelegate) != DeviceStatus.UNUSED.code) {
            return
        }
        // A sortOrder of 2 selects switch index 0, and any other value selects 1.
        WashModeListActivity.setStateIntAlt(modeSwitchValueDelegate,
            if (currentDevice.sortOrder == 2) 0 else 1)
        WashModeListActivity.setStateBoolModeDelegate(isEditingDelegate, true)
        // Clearing first means the list ends up holding only the headers in the current section
        // list, with nothing left over from before.
        expandedKeys.value.clear()
        WashModeListActivity.getStateStorageCacheDelegate(sectionListDelegate).forEach {
            expandedKeys.value.add(it.headerText)
        }
    }
}
