/*
 * Reloads a device's user modes and full mode list after the sort-switch load has run. Both lists
 * are replaced only when the view model reports success.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class LoadUserAndModeLists(
    private val model: DeviceViewModel,
    private val activity: CookModeListActivity,
    private val usermodeList: MutableState<MutableList<DeviceModeClone>>,
    private val modelistData: MutableState<MutableList<DeviceModeClone>>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Async followed by await makes the load finish before updateResult is read below.
        scope.async {
            SwitchSortCoroutine(model, activity).invoke()
        }.await()

        if (true == model.updateResult.value) {
            // Both lists are cleared and refilled in the same branch, so they always come from the
            // same load.
            usermodeList.value.clear()
            modelistData.value.clear()
            usermodeList.value.addAll(model.uiState.device.current.userModes.get().map {
                DeviceModeClone.FACTORY.transform(it)
            })
            modelistData.value.addAll(model.uiState.device.current.modes.get().map {
                DeviceModeClone.FACTORY.transform(it)
            })
            // The view model state is reset only on the success path.
            model.resetState()
        }
    }
}
