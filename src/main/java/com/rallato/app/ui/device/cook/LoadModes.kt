/*
 * Refreshes one device through the view model and, only when that refresh reports success,
 * rebuilds the Compose state lists of steam-roast, clean and support modes from the device's
 * current state, fills recipes, and stores the sort value in AppHelper.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.RecipeData
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.LoadModes(
    model: DeviceViewModel,
    activity: CookModeAcitivty,
    modeList: SnapshotStateList<DeviceModeClone>,
    clearList: SnapshotStateList<DeviceModeClone>,
    helpList: SnapshotStateList<DeviceModeClone>,
    receipList: SnapshotStateList<RecipeData>
) {
    model.refreshDevice(activity.deviceId)
    // A false or null updateResult skips the rebuild and leaves every list untouched.
    if (model.updateResult.value == true) {
        // Clearing first keeps repeated loads from duplicating entries; receipList is never
        // cleared here.
        modeList.clear()
        clearList.clear()
        helpList.clear()
        // Falls back to 1 when the device reports no sortType.
        AppHelper.swtichSort =
            if (model.uiState.device.current.sortType.isPresent) {
                model.uiState.device.current.sortType.get().toInt()
            } else {
                1
            }
        LogHelper.loge("cookmodelactivity---------- AppHelper.swtichSort = ${AppHelper.swtichSort}")
        if (model.uiState.device.current.steamRoastModes.isPresent) {
            model.uiState.device.current.steamRoastModes.get().let {
                modeList.addAll(it.map { DeviceModeClone.FACTORY.transform(it) })
            }
        }
        // Recipes are only filled once
        if (receipList.isEmpty() && model.uiState.device
                .current.intelligentRecipeModes.isPresent
        ) {
            model.uiState.device.current.intelligentRecipeModes.get().let {
                receipList.addAll(it.map { RecipeData.transfer(it) })
            }
        }
        if (model.uiState.device.current.cleanModes.isPresent) {
            model.uiState.device.current.cleanModes.get().let {
                clearList.addAll(it.map { DeviceModeClone.FACTORY.transform(it) })
            }
        }
        if (model.uiState.device.current.supportModes.isPresent) {
            model.uiState.device.current.supportModes.get().let {
                helpList.addAll(it.map { DeviceModeClone.FACTORY.transform(it) })
            }
        }

    }
    // Runs whether or not the refresh succeeded.
    model.resetState()
}
