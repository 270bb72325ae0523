/*
 * Suspends until the view model loads devices, then replaces the shared category list with
 * DeviceCategory.transfer of the response's device_list.
 */
package com.rallato.app.ui.device

import com.rallato.app.model.DeviceCategory
import com.rallato.app.viewmodel.DeviceViewModel

/**
 * 加载设备列表的挂起协程操作。
 * 调用 ViewModel 刷新数据后清空现有列表，再用设备分类器转换并填充。
 */
suspend fun loadDeviceListTask(
    model: DeviceViewModel,
    dataListDelegate: androidx.compose.runtime.MutableState<MutableList<DeviceCategory>>
) {
    model.loadDevices()
    // The list is cleared only after loading returns, so the old entries remain until then.
    ChooseDeviceActivity.dataList(dataListDelegate).clear()
    val dataList = ChooseDeviceActivity.dataList(dataListDelegate)
    val deviceList = model.response().device.device_list
    dataList.addAll(DeviceCategory.transfer(deviceList))
}
