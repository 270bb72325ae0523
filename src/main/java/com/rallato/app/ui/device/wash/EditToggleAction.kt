/*
 * Switches the mode list between viewing and editing. When it leaves edit mode, it sends the
 * current order of the user modes to the view model as one-based sort entries.
 */
package com.rallato.app.ui.device.wash

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class EditToggleAction(
    private val coroutineScope: CoroutineScope,
    private val isEditng: MutableState<Boolean>,
    private val model: DeviceViewModel,
    private val activity: DeviceModeListActivity,
    private val usermodeList: MutableState<SnapshotStateList<DeviceModeClone>>,
) : () -> Unit {
    override fun invoke() {
        if (isEditng.value) {
            coroutineScope.launch {
                val modeUpdateRequest =
                    usermodeList.value.mapIndexed { index, model-> mapOf("sort" to (index + 1).toString(),"userDeviceModeId" to model.id.toString()) }
                model.saveSort(activity.deviceId, modeUpdateRequest)
                if(model.updateResult.value==true){
                }

            }
        }
        // The flag flips right away and does not wait for the launched saveSort.
        isEditng.value = !isEditng.value
    }
}
