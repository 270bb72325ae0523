/*
 * Refreshes the dish-mode screen's lists when a bar is clicked. It launches a coroutine that calls
 * loadModes for the activity's device id and then copies currentDevice's modeItems and
 * dishFunctions into the Compose state lists. The Int argument is never read.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.Device2
import com.rallato.app.model.DeviceStatus
import com.rallato.app.model.DishFunction
import com.rallato.app.model.ModeItem
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DishModeBarClickHandler(
    private val coroutineScope: CoroutineScope,
    private val currentDevice: Device2,
    private val model: DeviceViewModel,
    private val activity: DishModeActivity,
    private val dishModeList: MutableState<SnapshotStateList<ModeItem>>,
    private val tempList: MutableState<List<ModeItem>>,
    private val dishFunctionList: MutableState<SnapshotStateList<DishFunction>>
): Function1<Int, Unit> {

    override fun invoke(it: Int) {
        coroutineScope.launch {
            model.loadModes(activity.getDeviceId())
            // When modeItems is empty, the displayed mode list is left as it was rather than
            // cleared. The dishFunctions check below works the same way.
            if (currentDevice.modeItems.isNotEmpty()) {
                DishModeActivity.getDishModeList(dishModeList).clear()
                DishModeActivity.getDishModeList(dishModeList).addAll(currentDevice.modeItems)
                // tempList is replaced only while the device status is UNUSED or ENDED, and in any
                // other status it keeps its earlier contents. copy() gives tempList separate item
                // objects from the ones now in the displayed list.
                if (activity.getDeviceStatusCode() == DeviceStatus.UNUSED.code || activity.getDeviceStatusCode() == DeviceStatus.ENDED.code) {
                    DishModeActivity.setTempList(
                        tempList,
                        currentDevice.modeItems.map { it.copy() }
                    )
                }
            }

            if (currentDevice.dishFunctions.isNotEmpty()) {
                DishModeActivity.getDishFunctionList(dishFunctionList)
                    .clear()
                DishModeActivity.getDishFunctionList(dishFunctionList).addAll(
                    currentDevice.dishFunctions
                )
            }
        }

        // This runs as soon as launch returns, so the logged value may come from before the
        // refresh done in the coroutine.
        LogHelper.loge("onbarclick -----currentDevice.predictExecTime = " + currentDevice.predictExecTime)
    }
}
