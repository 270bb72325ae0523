/*
 * Looks up the entry whose serial id equals AppHelper.deviceSerialId in the view model's current
 * device list. It copies that entry's connection details into AppHelper fields and then starts
 * DeviceResetActivity, so the fields are set before the new screen opens.
 */
package com.rallato.app.ui.device

import android.content.Context
import android.content.Intent

import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DeviceSupportList
import com.rallato.app.ui.device.connect.DeviceResetActivity
import com.rallato.app.viewmodel.DeviceViewModel

internal class ResetNavigation(private val context: Context) : () -> Unit {
    override fun invoke() {
        // The match is checked for every entry of every mapped list, so each entry with a matching
        // serial id starts its own DeviceResetActivity; with no match, nothing is written or
        // started.
        DeviceSupportList.transfer(DeviceViewModel.INSTANTCE.currentState.device.device_list).map { list ->
            list.getdeivceInfoList().apply {
                forEach { item ->
                    if (item.deviceSerialId == AppHelper.deviceSerialId) {
                        // Absent optional fields become empty strings; blueNum feeds both
                        // connectBleId and filterBleId, and deviceModel feeds both
                        // connectingModeId and connectModeId.
                        AppHelper.connectBleId = if (item.blueNum.isPresent) item.blueNum.get() else ""
                        AppHelper.filterBleId = if (item.blueNum.isPresent) item.blueNum.get() else ""
                        AppHelper.connectingModeId = if (item.deviceModel.isPresent) item.deviceModel.get() else ""
                        // wifiName is stored twice, as the connecting mode name and as the shown
                        // Wi-Fi name.
                        AppHelper.connectingModeName = item.wifiName
                        AppHelper.connectDeviceName = item.deviceName
                        AppHelper.connectResetDesc = if (item.resetDesc.isPresent) item.resetDesc.get() else ""
                        AppHelper.connectSampleGraph = if (item.sampleGraph.isPresent) item.sampleGraph.get() else ""
                        AppHelper.connectModeId = if (item.deviceModel.isPresent) item.deviceModel.get() else ""
                        AppHelper.connectShowWifiName = item.wifiName
                        AppHelper.connectDeviceSerialId = item.deviceSerialId
                        AppHelper.filterBleId = if (item.blueNum.isPresent) item.blueNum.get() else ""
                        AppHelper.backScan = false
                        val intent = Intent(context, DeviceResetActivity::class.java)
                        context.startActivity(intent)
                    }
                }
            }
        }
    }
}
