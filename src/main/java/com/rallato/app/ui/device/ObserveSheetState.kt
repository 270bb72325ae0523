/*
 * Watches a boolean read from the sheet state and, each time it reads false, refreshes the two
 * lists shown on the fridge detail screen and clears the bottom-visible flag. With mock data it
 * rebuilds each list in place from three init() entries. Otherwise it launches a coroutine on the
 * given scope that loads the device detail by id and copies the current device's lists over. run
 * suspends as long as collection lasts, so it must be called from a coroutine that the caller can
 * cancel.
 */
package com.rallato.app.ui.device

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.m_2
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DataSource
import com.rallato.app.model.Device2
import com.rallato.app.model.DishFunction
import com.rallato.app.model.FridgeDetailState
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ObserveSheetState(
    private val state: m_2,
    private val coroutineScope: CoroutineScope,
    private val isBottomVisible: MutableState<Boolean>,
    private val fridgeFunctionListState: MutableState<SnapshotStateList<DishFunction>>,
    private val fridgeWareHouseListState: MutableState<SnapshotStateList<FridgeDetailState>>,
    private val model: DeviceViewModel,
    private val activity: FridgeDetailActivity,
    private val currentDevice: Device2
) {

    @OptIn(ExperimentalMaterialApi::class)
    suspend fun run() {
        // 监听 sheet 状态的变化
        snapshotFlow {
            // snapshotFlow re-reads this value whenever the state it depends on changes, and emits
            // only when the result differs from the last emission, so repeated false reads do not
            // trigger repeated refreshes.
            state.g()
        }.collect { isVisible ->
            if (!isVisible) {
                // 状态为 false 时，刷新列表并隐藏底部栏
                if (AppHelper.dataSorce == DataSource.MOCK) {
                    // Both lists are cleared before adding, so the mock result is always exactly
                    // three function entries and three window entries, whatever the lists held
                    // before.
                    FridgeDetailActivity.getFridgeFunctionList(fridgeFunctionListState).clear()
                    FridgeDetailActivity.getWindowState(fridgeWareHouseListState).clear()
                    FridgeDetailActivity.getFridgeFunctionList(fridgeFunctionListState).add(
                        DishFunction.init()
                    )
                    FridgeDetailActivity.getFridgeFunctionList(fridgeFunctionListState).add(
                        DishFunction.init()
                    )
                    FridgeDetailActivity.getFridgeFunctionList(fridgeFunctionListState).add(
                        DishFunction.init()
                    )

                    FridgeDetailActivity.getWindowState(fridgeWareHouseListState).add(
                        FridgeDetailState.init()
                    )
                    FridgeDetailActivity.getWindowState(fridgeWareHouseListState).add(
                        FridgeDetailState.init()
                    )
                    FridgeDetailActivity.getWindowState(fridgeWareHouseListState).add(
                        FridgeDetailState.init()
                    )
                } else {
                    // Loading runs in a separate coroutine so the collector is not held up, and
                    // the flag below is set without waiting for it.
                    coroutineScope.launch {
                        // 加载设备数据后刷新列表
                        val deviceId = activity.getDeviceId()
                        model.loadDeviceDetail(deviceId)
                        // An empty device list leaves the displayed list unchanged rather than
                        // blanking it. Both lists are read from currentDevice, which is fixed at
                        // construction, and not from any return value of loadDeviceDetail.
                        if (!currentDevice.fridgeWareHouseList.isEmpty()) {
                            FridgeDetailActivity.getWindowState(fridgeWareHouseListState).clear()
                            FridgeDetailActivity.getWindowState(fridgeWareHouseListState).addAll(
                                currentDevice.fridgeWareHouseList
                            )
                        }
                        if (!currentDevice.fridgeFunctionList.isEmpty()) {
                            FridgeDetailActivity.getFridgeFunctionList(fridgeFunctionListState)
                                .clear()
                            FridgeDetailActivity.getFridgeFunctionList(fridgeFunctionListState)
                                .addAll(
                                    currentDevice.fridgeFunctionList
                                )
                        }
                    }
                }

                // Reached on every false emission in both branches: after the mock lists are
                // rebuilt, but possibly before the launched load has finished.
                isBottomVisible.value = false
            }
        }
    }
}
