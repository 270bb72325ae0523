/*
 * Refreshes the user-mode and mode lists after sending the sort setting. Only if success is
 * reported are both lists rebuilt from the current device state and the view model told they
 * changed.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.model.ModeItem
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

suspend fun CoroutineScope.refreshModeListsJob(
    model: DeviceViewModel,
    activity: CookModeListActivity,
    usermodeList: MutableState<SnapshotStateList<ModeItem>>,
    modelistData: MutableState<SnapshotStateList<ModeItem>>,
) {
    val addSortSetting = async {
        fetchSortSettingJob(model, activity)
    }

    // The result is awaited at once, so the sort update has fully finished before loadSuccess is
    // read.
    addSortSetting.await()

    if (model.loadSuccess().value == true) {
        // The lists are cleared only on success; on failure both lists keep their previous items.
        usermodeList.value.clear()
        modelistData.value.clear()

        usermodeList.value.addAll(
            model.appState().device.current.userModes.get().map {
                ModeItem.transform(it)
        }.toList()
        )
        modelistData.value.addAll(
            model.appState().device.current.modes.get().map {
                ModeItem.transform(it)
            }.toList()
        )
        // This is called only after both lists hold their new items.
        model.onModeListsUpdated()
    }
}
