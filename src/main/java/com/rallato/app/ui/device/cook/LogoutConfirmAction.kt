/*
 * Saves the current order of user modes through the view model, then hides the confirmation dialog
 * and closes the activity.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class LogoutConfirmAction(
    private val coroutineScope: CoroutineScope,
    private val model: DeviceViewModel,
    private val showLogoutConfirmDialog: MutableState<Boolean>,
    private val activity: CookModeListActivity,
    private val usermodeList: MutableState<MutableList<DeviceModeClone>>
) : () -> Unit {
    override fun invoke() {
        // The whole sequence runs in one coroutine, so the activity finishes only after saveSort
        // has completed.
        coroutineScope.launch {
            // Each user mode is sent with its 1-based position as the sort value
            val sortList = usermodeList.value.mapIndexed { index, mode ->
                mapOf("sort" to (index + 1).toString(), "userDeviceModeId" to mode.id)
            }
            // Calling async and then await at once suspends until saveSort returns. For the modes
            // A then B, the payload sends sort 1 with A's id and sort 2 with B's id.
            async { model.saveSort(activity.deviceId, sortList) }.await()
            model.updateResult.value == true
            showLogoutConfirmDialog.value = false
            activity.finish()
        }
    }
}
