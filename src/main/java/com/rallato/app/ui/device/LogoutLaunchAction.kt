/*
 * Saves the current order of the user mode list through the view model in a coroutine, then closes
 * the logout confirmation dialog and finishes the activity. The save must complete before the
 * dialog state changes or the activity ends.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import com.rallato.app.model.ModeItem
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

internal class LogoutLaunchAction(
    private val scope: CoroutineScope,
    private val model: com.rallato.app.viewmodel.DeviceViewModel,
    private val showLogoutConfirmDialog: MutableState<Boolean>,
    private val activity: com.rallato.app.ui.device.DeviceModeListActivity,
    private val usermodeList: MutableState<List<com.rallato.app.model.ModeItem>>,
) : Function0<Unit> {

    override fun invoke() {
        scope.launch {
            // Positions are 1-based strings. For example, a list [A, B] gives sort "1" for A and
            // "2" for B, each paired with that item's id as text.
            val sortedList = DeviceModeListActivity.usermodeItems(usermodeList).mapIndexed { index, modeItem ->
                mapOf(
                    "sort" to (index + 1).toString(),
                    "userDeviceModeId" to modeItem.id().toString(),
                )
            }

            // Runs in the launched coroutine's own scope
            val sortJob: Deferred<Unit> = async {
                model.saveSortOrders(activity, sortedList)
            }

            // Awaiting keeps the dialog open and the activity alive until saveSortOrders returns.
            // If the save throws, the lines below do not run.
            sortJob.await()

            // Result of this comparison is not used
            model.isLoading.value == true
            showLogoutConfirmDialog.value = false
            // Finishing comes last so the dialog state is reset while the activity still exists.
            activity.finish()
        }
    }
}
