/*
 * Suspending task that reloads the device through the view model and then copies the captured
 * device's sensors and rules into the two shared fridge lists.
 */
package com.rallato.app.ui.device.ice

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.FridgeWarehouseModel
import com.rallato.app.model.FunctionClone
import com.rallato.app.viewmodel.DeviceViewModel

internal class RefreshDeviceListsJob(
    private val model: DeviceViewModel,
    private val activity: FridgeDetailActivity,
    private val currentDevice: DeviceAppVO,
    private val fridgeWareHouseList: MutableState<SnapshotStateList<FridgeWarehouseModel>>,
    private val fridgeFunctionList: MutableState<SnapshotStateList<FunctionClone>>
) {
    suspend fun run() {
        model.refreshDevice(activity.deviceId)
        // Each list is cleared and refilled only when the device has entries. An empty sensors or
        // rules list leaves the previous contents on screen instead of emptying them.
        if (currentDevice.sensors.isNotEmpty()) {
            FridgeDetailActivity.readSnapshotViaAlt(fridgeWareHouseList).clear()
            FridgeDetailActivity.readSnapshotViaAlt(fridgeWareHouseList).addAll(currentDevice.sensors)
        }
        if (currentDevice.rules.isNotEmpty()) {
            FridgeDetailActivity.readSnapshotViaState(fridgeFunctionList).clear()
            FridgeDetailActivity.readSnapshotViaState(fridgeFunctionList).addAll(currentDevice.rules)
        }
    }
}
