/*
 * Refreshes the device catalogue through the view model. It then refills the shared list with
 * DeviceSupportList.CONVERTER's conversion of the grouped Tuple2 entries.
 */
package com.rallato.app.ui.device.connect

import androidx.compose.runtime.MutableState

import com.rallato.app.model.DeviceSupportList
import com.rallato.app.models.DeviceInfo
import com.rallato.app.viewmodel.DeviceViewModel

import com.novi.serde.Tuple2

suspend fun ScanModelEffect(model: DeviceViewModel, dataList: MutableState<out MutableList<DeviceSupportList>>) {
    model.loadDeviceList()
    // Clearing before addAll replaces the contents rather than appending, so repeated runs do not
    // duplicate entries.
    dataList.value.clear()
    val deviceList: List<Tuple2<String, List<DeviceInfo>>> = model.uiState.device.device_list
    dataList.value.addAll(DeviceSupportList.CONVERTER.transfer(deviceList))
}
