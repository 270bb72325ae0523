/*
 * Puts the wash-mode screen into editing when a mode item is tapped, unless neither the device
 * status nor the UI status is UNUSED; it also expands every section and moves the picker index.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.MutableState
import com.rallato.app.model.Device2
import com.rallato.app.model.ModeItem
import com.rallato.app.model.DeviceStatus

class EnterEditAction(
    private val currentDevice: Device2,
    private val expandedKeys: MutableState<SnapshotStateList<String>>,
    private val currentUIStatus: MutableState<Int>,
    private val isEditing: MutableState<Boolean>,
    private val sectionList: MutableState<List<WashModeListActivity.SectionData>>,
    private val modeSwitchValue: MutableState<Int>
) : (ModeItem) -> Unit {

    override fun invoke(it: ModeItem) {
        if (this.currentDevice.deviceStatus.value != DeviceStatus.UNUSED && WashModeListActivity.getCurrentUIStatus(
                this.currentUIStatus
            ) != DeviceStatus.UNUSED.code
        ) {
            return
        }
        WashModeListActivity.setIsEditing(this.isEditing, true)
        // Clearing first leaves each header in the list once, since add does not skip duplicates.
        this.expandedKeys.value.clear()
        for (value in WashModeListActivity.getSectionList(this.sectionList)) {
            this.expandedKeys.value.add(value.headerText)
        }
        // modeType 1 gives index 0, and modeType 2 gives index 1.
        WashModeListActivity.setModeSwitchValue(this.modeSwitchValue, this.currentDevice.modeType - 1)
    }
}
