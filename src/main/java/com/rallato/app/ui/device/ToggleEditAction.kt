/*
 * Toggles edit mode for the user's mode list. Leaving edit mode also saves the current order
 * through the view model in a coroutine.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import com.rallato.app.model.ModeItem
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ToggleEditAction(
    private val coroutineScope: CoroutineScope,
    private val isEditing: MutableState<Boolean>,
    private val model: DeviceViewModel,
    private val activity: DeviceModeListActivity,
    private val usermodeList: MutableState<MutableList<ModeItem>>
) : () -> Unit {

    override fun invoke() {
        if (isEditing.value) {
            coroutineScope.launch {
                // Each entry pairs a one-based sort position with the mode id, so the first mode
                // gets sort "1".
                val orderList = usermodeList.value.mapIndexed { index, item ->
                    mapOf(
                        "sort" to (index + 1).toString(),
                        "userDeviceModeId" to item.id.toString()
                    )
                }

                val id = activity.modePackageId
                model.saveUserModeOrder(id, orderList)
                if (model.orderSaved.value == true) {
                }
            }
        }

        // The flag flips right after the launch, without waiting for the save to finish.
        isEditing.value = !isEditing.value
    }
}
