/*
 * Moves a mode from the section at index into the user list. The mode is appended at the end, then
 * removed by equality from that section's items. The index must be a valid section position.
 */
package com.rallato.app.ui.device.wash

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.model.DeviceModeClone

class MoveSectionItemToUserAction(
    private val index: Int,
    private val usermodeList: MutableState<SnapshotStateList<DeviceModeClone>>,
    private val sectionList: MutableState<SnapshotStateList<DeviceModeListActivity.SectionData>>,
) : (DeviceModeClone) -> Unit {
    override fun invoke(it: DeviceModeClone) {
        usermodeList.value.add(it)
        sectionList.value[index].items.remove(it)
    }
}
