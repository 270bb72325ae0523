/*
 * Starts editing only when the device status or the screen's tracked status is UNUSED. It then
 * turns editing on, expands every section header and copies the device's mode switch into screen
 * state.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.snapshots.w_2
import androidx.compose.runtime.MutableState
import com.rallato.app.model.Device2
import com.rallato.app.model.DeviceStatus

class EditModeEnabler(
    private val currentDevice: Device2,
    private val expandedKeys: MutableState<w_2<String>>,
    private val currentUIStatus: MutableState<Int>,
    private val isEditing: MutableState<Boolean>,
    private val sectionList: MutableState<List<WashModeListActivity.SectionData>>,
    private val modeSwitchValue: MutableState<Int>,
) : () -> Unit {
    override fun invoke() {
        if (currentDevice.status().value != DeviceStatus.UNUSED && WashModeListActivity.getCurrentUIStatus(currentUIStatus) != DeviceStatus.UNUSED.code()) {
            return
        }
        WashModeListActivity.setIsEditing(isEditing, true)

        // Clearing first leaves only the current section headers expanded, with no keys left over
        // from earlier sections.
        expandedKeys.value.clear()

        WashModeListActivity.getSectionList(sectionList).forEach {
            expandedKeys.value.add(it.headerText)
        }
        // The stored value is one below the device value, so a modeSwitch of 2 is stored as 1.
        WashModeListActivity.setModeSwitchValue(modeSwitchValue, currentDevice.modeSwitch() - 1)
    }
}
