/*
 * Saves the user's current mode order. If the view model's syncState then holds true, it refreshes
 * the mode list; false or null skips the refresh.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import com.rallato.app.model.ModeItem
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class SyncUserModesCoroutine(
    private val model: DeviceViewModel,
    private val usermodeList: MutableState<MutableList<ModeItem>>,
    private val activity: CookModeListActivity
) {
    suspend fun run(scope: CoroutineScope) {
        // Each entry carries a 1-based position and the mode id as strings; for example, the third
        // mode gets sort "3".
        val itemsToSave = CookModeListActivity.getUsermodeList(usermodeList).mapIndexed { itemIndex, modeItem ->
            mapOf("sort" to (itemIndex + 1).toString(), "userDeviceModeId" to modeItem.id.toString())
        }
        // Awaiting here makes the sync check below run only after the save has finished.
        scope.async { SaveSortCoroutine(model, activity, itemsToSave).run() }.await()
        if (model.syncState.value == true) {
            model.refreshModeList()
        }
    }
}
