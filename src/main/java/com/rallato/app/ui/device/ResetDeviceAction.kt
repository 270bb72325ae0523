/*
 * Click action for a device list item. It copies the item's Bluetooth number, model, names, reset
 * description, sample graph and serial id into AppHelper's shared connection fields, then opens
 * DeviceResetActivity with the same values as extras. Several fields pass through orElse("")
 * before they are stored or sent.
 */
package com.rallato.app.ui.device

import android.content.Context
import android.content.Intent
import com.rallato.app.helper.AppHelper
import com.rallato.app.models.DeviceInfo

/**
 * 设备搜索列表 item 点击跳转到设备复位页。
 * 在跳转前填充多条 AppHelper.connect* 上下文。
 */
class ResetDeviceAction(
    private val item: DeviceInfo,
    private val context: Context,
    private val activity: ChooseDeviceActivity
) : () -> Unit {

    override fun invoke() {
        // connectBleId and filterBleId both get blueNum, and connectingModeId and connectModeId
        // both get deviceModel.
        AppHelper.connectBleId = item.blueNum.orElse("")
        AppHelper.filterBleId = item.blueNum.orElse("")
        AppHelper.connectingModeId = item.deviceModel.orElse("")
        AppHelper.connectingModeName = item.wifiName
        AppHelper.connectDeviceName = item.deviceName
        AppHelper.connectResetDesc = item.resetDesc.orElse("")
        AppHelper.connectSampleGraph = item.sampleGraph.orElse("")
        AppHelper.connectModeId = item.deviceModel.orElse("")
        AppHelper.connectShowWifiName = item.wifiName
        AppHelper.connectDeviceSerialId = item.deviceSerialId
        // backScan is set to false before the reset screen starts.
        AppHelper.backScan = false
        val intent = Intent(context, DeviceResetActivity::class.java)
            .putExtra("deviceName", item.deviceName)
            .putExtra("resetDesc", item.resetDesc.orElse(""))
            .putExtra("sampleGraph", item.sampleGraph.orElse(""))
            .putExtra("modeId", item.deviceModel.orElse(""))
            .putExtra("showWifiName", item.wifiName)
            .putExtra("deviceSerialId", item.deviceSerialId)
            .putExtra("filterBleId", item.blueNum.orElse(""))
        activity.startActivity(intent)
    }
}
