/*
 * Receives the expanded state of the bottom sheet and acts only when the sheet is not expanded,
 * resetting the shared fridge lists and marking the sheet hidden.
 */
package com.rallato.app.ui.device.ice

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DataSource
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.FridgeWarehouseModel
import com.rallato.app.model.FunctionClone
import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class SheetVisibilityCollector(
    private val coroutineScope: CoroutineScope,
    private val isBottomVisible: MutableState<Boolean>,
    private val fridgeFunctionList: MutableState<SnapshotStateList<FunctionClone>>,
    private val fridgeWareHouseList: MutableState<SnapshotStateList<FridgeWarehouseModel>>,
    private val model: DeviceViewModel,
    private val activity: FridgeDetailActivity,
    private val currentDevice: DeviceAppVO
) : FlowCollector<Boolean> {

    override suspend fun emit(expanded: Boolean) {
        // The first emission from snapshotFlow is the starting state, so a sheet that starts
        // collapsed triggers a fill or refresh as soon as collection begins.
        if (!expanded) {
            if (AppHelper.dataSorce == DataSource.MOCK) {
                // Mock data source: fill both lists with three placeholder entries each
                FridgeDetailActivity.readSnapshotViaState(fridgeFunctionList).clear()
                FridgeDetailActivity.readSnapshotViaAlt(fridgeWareHouseList).clear()
                FridgeDetailActivity.readSnapshotViaState(fridgeFunctionList).add(FunctionClone.init())
                FridgeDetailActivity.readSnapshotViaState(fridgeFunctionList).add(FunctionClone.init())
                FridgeDetailActivity.readSnapshotViaState(fridgeFunctionList).add(FunctionClone.init())
                FridgeDetailActivity.readSnapshotViaAlt(fridgeWareHouseList).add(FridgeWarehouseModel.CONVERTER.init())
                FridgeDetailActivity.readSnapshotViaAlt(fridgeWareHouseList).add(FridgeWarehouseModel.CONVERTER.init())
                FridgeDetailActivity.readSnapshotViaAlt(fridgeWareHouseList).add(FridgeWarehouseModel.CONVERTER.init())
            } else {
                // The refresh runs in its own coroutine so that emit returns at once.
                // isBottomVisible is therefore set to false before the reloaded lists arrive.
                coroutineScope.launch {
                    RefreshDeviceListsJob(
                        model,
                        activity,
                        currentDevice,
                        fridgeWareHouseList,
                        fridgeFunctionList
                    ).run()
                }
            }
            isBottomVisible.value = false
        }
    }
}
