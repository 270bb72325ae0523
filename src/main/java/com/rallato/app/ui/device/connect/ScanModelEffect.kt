package com.rallato.app.ui.device.connect

import androidx.compose.runtime.MutableState

import com.rallato.app.model.DeviceSupportList
import com.rallato.app.models.DeviceInfo
import com.rallato.app.viewmodel.DeviceViewModel

import com.novi.serde.Tuple2

suspend fun ScanModelEffect(model: DeviceViewModel, dataList: MutableState<out MutableList<Any>>) {
    model.loadDeviceList()
    // Cleared only after loadDeviceList returns, so old entries stay visible while loading and
    // remain if it throws.
    ChooseDeviceActivity.readDevicesFromSnapshot(dataList).clear()
    val deviceList: List<Tuple2<String, List<DeviceInfo>>> = model.getDeviceListResponse().device.device_list
    ChooseDeviceActivity.readDevicesFromSnapshot(dataList).addAll(DeviceSupportList.CONVERTER.transfer(deviceList))
}
