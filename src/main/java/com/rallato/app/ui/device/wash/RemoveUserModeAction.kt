/*
 * Removes a user mode unless the list holds exactly two; in that case it shows a toast and stops.
 * The removed mode goes back to the front of the section named by its modePackageSort, which
 * ModeSwitchAction sets. A mode without one only leaves the user list.
 */
package com.rallato.app.ui.device.wash

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.component.ToastHelper
import com.rallato.app.model.DeviceModeClone

class RemoveUserModeAction(
    private val context: Context,
    private val index: Int,
    private val item: DeviceModeClone,
    private val usermodeList: MutableState<SnapshotStateList<DeviceModeClone>>,
    private val sectionList: MutableState<SnapshotStateList<DeviceModeListActivity.SectionData>>,
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        if (usermodeList.value.size == 2) {
            ToastHelper.showContextToast(context, "常用模式不得少于2个")
            return
        }
        usermodeList.value.removeAt(index)
        if (item.modePackageSort.isPresent) {
            sectionList.value[item.modePackageSort.get().toInt()].items.add(0, item)
        }
    }
}
