/*
 * Toggles edit mode for the user's mode list. When editing ends, it sends the current order to the
 * view model in a coroutine and refreshes the device if the update result is true.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class ToggleEditAction(
    private val coroutineScope: CoroutineScope,
    private val isEditingDelegate: MutableState<Boolean>,
    private val model: DeviceViewModel,
    private val usermodeListDelegate: MutableState<MutableList<DeviceModeClone>>,
    private val activity: CookModeListActivity,
) : () -> Unit {
    override fun invoke() {
        // Leaving edit mode saves the current order of the user's modes
        if (CookModeListActivity.isEditing(isEditingDelegate)) {
            coroutineScope.launch {
                // Each mode becomes a map with its 1-based position as a string and its id, so the
                // third mode gets sort "3".
                val sortOrder = CookModeListActivity.getUsermodeList(usermodeListDelegate).mapIndexed { index, mode ->
                    mapOf(
                        "sort" to (index + 1).toString(),
                        "userDeviceModeId" to mode.id.toString(),
                    )
                }
                // The update result is checked only after saveSort has returned.
                async {
                    model.saveSort(activity.deviceId, sortOrder)
                }.await()
                if (model.updateResult.value == true) {
                    model.refreshDevice()
                }
            }
        }
        // The flag flips at once, before the launched save runs, so the screen leaves edit mode
        // without waiting for it.
        CookModeListActivity.setIsEditing(isEditingDelegate, !CookModeListActivity.isEditing(isEditingDelegate))
    }
}
