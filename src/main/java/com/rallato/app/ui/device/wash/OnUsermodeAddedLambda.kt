/*
 * Handles a user mode being added from one section by moving it into the custom list and then
 * saving the new order in the background. The list changes happen at once, so the UI updates
 * before the save coroutine runs. The index picks which section the mode is removed from.
 */
package com.rallato.app.ui.device.wash

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class OnUsermodeAddedLambda(
    private val index: Int,
    private val coroutineScope: CoroutineScope,
    private val usermodeList: MutableState<SnapshotStateList<DeviceModeClone>>,
    private val sectionList: MutableState<SnapshotStateList<WashModeListActivity.SectionData>>,
    private val model: DeviceViewModel,
    private val activity: WashModeListActivity,
) : Function1<DeviceModeClone, Unit> {
    override fun invoke(it: DeviceModeClone) {
        // 并把它添加到自定义列表最前面
        WashModeListActivity.getStateStorageBackupDelegate(usermodeList).add(0, it)
        // 并把它从默认列表中移除
        WashModeListActivity.getStateStorageCacheDelegate(sectionList)[index].items.remove(it);

        // This is launched after both list changes, so the saved order already has the new mode at
        // sort position 1.
        coroutineScope.launch {
            reorderUsermodes(model, usermodeList, activity)
        }
    }
}
