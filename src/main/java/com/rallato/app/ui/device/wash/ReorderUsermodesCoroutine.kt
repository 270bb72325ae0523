/*
 * Saves the current order of the custom mode list by sending each mode's id with its position. The
 * function suspends until the save finishes.
 */
package com.rallato.app.ui.device.wash

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal suspend fun reorderUsermodes(
    model: DeviceViewModel,
    usermodeList: MutableState<SnapshotStateList<DeviceModeClone>>,
    activity: WashModeListActivity
) {
    val usermodes = WashModeListActivity.getStateStorageBackupDelegate(usermodeList);
    // Positions are one-based strings: the first mode gets sort "1", the second gets "2", and so
    // on.
    val params = usermodes.mapIndexed { index, item ->
        return@mapIndexed mapOf(
            "sort" to (index + 1).toString(),
            "userDeviceModeId" to item.id.toString(),
        )
    }
    // The async job is awaited at once, so this function returns only after the save call
    // completes.
    coroutineScope {
        val job = async {
            SortListSaveCoroutine(model, activity, params)()
        }
        job.await();
    }

    if (model.updateResult.value == true) {
    }
}
