/*
 * Watches the bottom sheet's expanded state and passes every change to SheetVisibilityCollector,
 * which refreshes or fills the fridge lists when the sheet closes. Both the lists and the
 * visibility flag are shared MutableState holders owned by the caller, so changes made by the
 * collector recompose the screen directly.
 */
package com.rallato.app.ui.device.ice

import androidx.compose.material.BottomSheetState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.FunctionClone
import com.rallato.app.model.FridgeWarehouseModel
import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.CoroutineScope

internal class ObserveSheetStateJob(
    private val state: BottomSheetState,
    private val coroutineScope: CoroutineScope,
    private val isBottomVisible: MutableState<Boolean>,
    private val fridgeFunctionList: MutableState<SnapshotStateList<FunctionClone>>,
    private val fridgeWareHouseList: MutableState<SnapshotStateList<FridgeWarehouseModel>>,
    private val model: DeviceViewModel,
    private val activity: FridgeDetailActivity,
    private val currentDevice: DeviceAppVO
) {
    suspend fun run() {
        val expandedProvider = SheetExpandedProvider(state)
        // snapshotFlow emits the current value when collection starts and then only distinct
        // changes. Collecting never completes normally, so run suspends until the calling
        // coroutine is cancelled.
        snapshotFlow(expandedProvider)
            .collect(
                SheetVisibilityCollector(
                    coroutineScope,
                    isBottomVisible,
                    fridgeFunctionList,
                    fridgeWareHouseList,
                    model,
                    activity,
                    currentDevice
                )
            )
    }
}
