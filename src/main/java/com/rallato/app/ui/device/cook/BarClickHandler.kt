/*
 * Handles a bar click by reloading the device's modes through the view model in a coroutine on the
 * given scope. It then copies the mode and function lists held in currentDevice into the Compose
 * state lists the screen shares. tempList receives fresh copies of the modes only while the
 * activity reports an unused or ended status.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.DeviceStatus
import com.rallato.app.model.FunctionClone
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 栏点击事件, 重新加载模式和功能列表
 */
class BarClickHandler(
    private val scope: CoroutineScope,
    private val currentDevice: DeviceAppVO,
    private val model: DeviceViewModel,
    private val activity: DishModeActivity,
    private val dishModeList: MutableState<SnapshotStateList<DeviceModeClone>>,
    private val tempList: MutableState<List<DeviceModeClone>>,
    private val dishFunctionList: MutableState<SnapshotStateList<FunctionClone>>,
) : Function1<Int, Unit> {

    override fun invoke(position: Int) {
        scope.launch {
            model.loadModes(activity.deviceId)
            // An empty device list leaves the displayed modes as they were instead of clearing
            // them.
            if (currentDevice.deviceList.isNotEmpty()) {
                dishModeList.value.clear()
                dishModeList.value.addAll(currentDevice.deviceList)
                // In any other status tempList keeps its earlier value. Here it holds each
                // element's copy() rather than the objects now shown in dishModeList.
                if (activity.deviceStatus == DeviceStatus.UNUSED.code || activity.deviceStatus == DeviceStatus.ENDED.code) {
                    tempList.value =
                        currentDevice.deviceList.map { it.copy() }
                }
            }
            // An empty function list likewise leaves the displayed functions unchanged.
            if (currentDevice.functionList.isNotEmpty()) {
                dishFunctionList.value.clear()
                dishFunctionList.value.addAll(currentDevice.functionList)
            }
        }
        // This runs once launch returns, so it can log counterState before the reload in the
        // launched coroutine has finished.
        LogHelper.loge("onbarclick -----currentDevice.predictExecTime = ${currentDevice.counterState}")
    }
}
