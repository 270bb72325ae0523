/*
 * Fills and saves the dish-mode screen's lists across lifecycle events. On ON_RESUME it either
 * appends fixed mock modes and functions when AppHelper.dataSorce is MOCK, or launches a coroutine
 * that calls loadModes and then rebuilds the lists from the view model's lastResponse and
 * currentDevice. On ON_STOP it sends the list's current order to saveModeOrder, so the order left
 * on screen is the one stored. All other events are ignored.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.Device2
import com.rallato.app.model.DataSource
import com.rallato.app.model.DishFunction
import com.rallato.app.model.ModeItem
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DishModeLifecycleObserver(
    private val coroutineScope: CoroutineScope,
    private val model: DeviceViewModel,
    private val activity: DishModeActivity,
    private val dishModeList: MutableState<SnapshotStateList<ModeItem>>,
    private val dishFunctionList: MutableState<SnapshotStateList<DishFunction>>,
    private val currentDevice: Device2,
    private val tempList: MutableState<List<ModeItem>>
):LifecycleEventObserver {

    override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                LogHelper.loge("modeactiyivty ---- onresume")
                // The mock branch builds every entry locally from a display name and calls no
                // loading method.
                if(AppHelper.dataSorce == DataSource.MOCK) {
                    DishModeActivity.getDishModeList(dishModeList).add(Device2.mockModeVO("智能洗"))
                    DishModeActivity.getDishModeList(dishModeList).add(Device2.mockModeVO("强力洗"))
                    DishModeActivity.getDishModeList(dishModeList).add(Device2.mockModeVO("果蔬洗"))
                    DishModeActivity.getDishModeList(dishModeList).add(Device2.mockModeVO("深度清洁"))
                    DishModeActivity.getDishModeList(dishModeList).add(Device2.mockModeVO("即时洗"))
                    DishModeActivity.getDishModeList(dishModeList).add(Device2.mockModeVO("筷子洗"))
                    DishModeActivity.getDishModeList(dishModeList).add(Device2.mockModeVO("洗碗洗"))
                    DishModeActivity.getDishModeList(dishModeList).add(Device2.mockModeVO("锅碗洗"))
                    DishModeActivity.getDishModeList(dishModeList).add(Device2.mockModeVO("测试洗"))
                    DishModeActivity.getDishModeList(dishModeList).add(Device2.mockModeVO("试探洗"))
                    DishModeActivity.getDishFunctionList(dishFunctionList).add(DishFunction.factory.init("提示音"))
                    DishModeActivity.getDishFunctionList(dishFunctionList).add(DishFunction.factory.init("假日模式"))
                } else{
                    coroutineScope.launch {
                        model.loadModes(activity.getDeviceId())
                        // Both lists are cleared and rebuilt only when powerState is true. When it
                        // is false or null, the lists keep whatever they already showed.
                        if(model.powerState.value == true) {
                            DishModeActivity.getDishModeList(dishModeList).clear()
                            DishModeActivity.getDishFunctionList(dishFunctionList).clear()
                            LogHelper.loge("=========true===========" )
                            // When modeList holds no value, the mode list stays empty after the
                            // clear above and tempList is not replaced, but the function list is
                            // still refilled below.
                            if(  model.lastResponse.device.current.modeList.isPresent()){
                                DishModeActivity.getDishModeList(dishModeList).addAll(
                                    model.lastResponse.device.current.modeList.get()
                                        .map { ModeItem.converter.transform(it) })

                                // tempList gets its own transform of the same response plus
                                // copy(), so its items are separate objects from those in the
                                // displayed list.
                                DishModeActivity.setTempList(
                                    tempList,
                                    model.lastResponse.device.current.modeList.get()
                                        .map { ModeItem.converter.transform(it) }.map{it.copy()}
                                )

                                LogHelper.loge( "mode--resume---------" + DishModeActivity.getDishModeList(dishModeList).size )
                            }
                            // Functions come from currentDevice, not from lastResponse, so an
                            // empty dishFunctions leaves the just-cleared function list empty.
                            if ( currentDevice.dishFunctions.isNotEmpty()) {
                                DishModeActivity.getDishFunctionList(dishFunctionList).addAll(
                                    currentDevice.dishFunctions
                                )
                            }
                        }
                    }
                }
            }
            Lifecycle.Event.ON_STOP -> {
                // Positions are sent 1-based as strings: a list [A, B, C] becomes sort "1", "2",
                // "3", each paired with that item's userDeviceModeId. The order is read at stop
                // time, so it includes any moves made by dragging.
                model.saveModeOrder(activity.getDeviceId(),
                    DishModeActivity.getDishModeList(
                        dishModeList
                    ).mapIndexed { idx, it ->
                        mapOf("sort" to (idx + 1).toString(), "userDeviceModeId" to it.userDeviceModeId)
                    }
                )
            }
            else -> {}
        }
    }
}
