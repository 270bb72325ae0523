/*
 * Keeps the mode screen's lists in step with the activity lifecycle. On each resume it fills the
 * mode and function lists, either with fixed mock entries when the app's data source is MOCK or by
 * reloading modes through the view model. On each stop it sends the current mode order to be
 * saved. The reload rebuilds three views of the same modes: dishModeList for display,
 * historyModeList as a record of the loaded order, and tempList as separate copies. All of these
 * are state objects shared with the screen, so edits made here reach the UI directly.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DataSource
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.FunctionClone
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LifecycleModeObserver(
    private val scope: CoroutineScope,
    private val model: DeviceViewModel,
    private val activity: DishModeActivity,
    private val dishModeList: MutableState<SnapshotStateList<DeviceModeClone>>,
    private val dishFunctionList: MutableState<SnapshotStateList<FunctionClone>>,
    private val currentDevice: DeviceAppVO,
    private val tempList: MutableState<List<DeviceModeClone>>,
    private val historyModeList: SnapshotStateList<DeviceModeClone>
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                LogHelper.loge("modeactiyivty ---- onresume")
                // In this branch entries are appended to the existing lists and nothing is cleared
                // first.
                if (AppHelper.dataSorce == DataSource.MOCK) {
                    dishModeList.value.add(DeviceAppVO.mockModeVO("智能洗"))
                    dishModeList.value.add(DeviceAppVO.mockModeVO("强力洗"))
                    dishModeList.value.add(DeviceAppVO.mockModeVO("果蔬洗"))
                    dishModeList.value.add(DeviceAppVO.mockModeVO("深度清洁"))
                    dishModeList.value.add(DeviceAppVO.mockModeVO("即时洗"))
                    dishModeList.value.add(DeviceAppVO.mockModeVO("筷子洗"))
                    dishModeList.value.add(DeviceAppVO.mockModeVO("洗碗洗"))
                    dishModeList.value.add(DeviceAppVO.mockModeVO("锅碗洗"))
                    dishModeList.value.add(DeviceAppVO.mockModeVO("测试洗"))
                    dishModeList.value.add(DeviceAppVO.mockModeVO("试探洗"))
                    dishFunctionList.value.add(FunctionClone.init("提示音"))
                    dishFunctionList.value.add(FunctionClone.init("假日模式"))
                } else {
                    scope.launch {
                        model.loadModes(activity.deviceId)
                        // The lists are cleared and refilled only when updateResult is true after
                        // the load. Otherwise their previous contents stay on screen.
                        if (model.updateResult.value == true) {
                            dishModeList.value.clear()
                            dishFunctionList.value.clear()
                            LogHelper.loge("=========true===========")
                            model.uiState.device.current.modeList.let { item ->
                                if (item.isPresent) {
                                    // When modeList holds no value, dishModeList stays empty after
                                    // the clear above, and historyModeList and tempList are not
                                    // touched.
                                    dishModeList.value.addAll(item.get()
                                        .map {
                                            DeviceModeClone.FACTORY.transform(it)
                                        })
                                    // historyModeList takes the same element objects as
                                    // dishModeList, in the freshly loaded order.
                                    historyModeList.clear()
                                    historyModeList.addAll(dishModeList.value)
                                    // The source items are transformed again and each result is
                                    // copied, so tempList's elements are separate objects from the
                                    // displayed ones.
                                    tempList.value =
                                        item.get().map {
                                            DeviceModeClone.FACTORY.transform(it)
                                        }.map { it.copy() }
                                    LogHelper.loge("mode--resume---------${dishModeList.value.size}")
                                }
                            }
                            // Functions come from currentDevice, not from the loaded mode list. An
                            // empty list there leaves the function list cleared.
                            if (currentDevice.functionList.isNotEmpty()) {
                                dishFunctionList.value.addAll(currentDevice.functionList)
                            }

                        }
                    }
                }
            }
            Lifecycle.Event.ON_STOP -> {
                // Sort numbers start at 1 and follow the current display position. For modes with
                // ids a, b, c shown in that order, the payload is [{sort=1, userDeviceModeId=a},
                // {sort=2, userDeviceModeId=b}, {sort=3, userDeviceModeId=c}]. The payload is
                // built before launch, so it records the order at the moment of the stop.
                val modeSort = dishModeList.value.mapIndexed() { index, it ->
                    mapOf(Pair("sort", (index + 1).toString()), Pair("userDeviceModeId", it.id))
                }
                scope.launch { model.saveSort(activity.deviceId, modeSort) }
            }
            else -> {}
        }
    }
}
