/*
 * Click handler for one device row. It copies the chosen DeviceInfo into AppHelper's connect
 * fields, then opens DeviceResetActivity with the same values as intent extras. Fields read with
 * orElse("") fall back to an empty string.
 */
package com.rallato.app.ui.device.connect

import android.content.Context
import android.content.Intent

import com.rallato.app.helper.AppHelper
import com.rallato.app.models.DeviceInfo

class DeviceItemAction (private val item: DeviceInfo,private val context: Context,private val activity: ChooseDeviceActivity) : () -> Unit {
    override fun invoke() {
        // blueNum goes to both connectBleId and filterBleId, deviceModel to both connectingModeId
        // and connectModeId, and wifiName to connectingModeName and connectShowWifiName.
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
        // Cleared on every row click, before the next screen starts.
        AppHelper.isBackScan = false

        // These extras mirror the AppHelper values just set, so both carry the same selection.
        val intent = Intent(context, DeviceResetActivity::class.java).apply {
            putExtra("deviceName", item.deviceName)
            putExtra("resetDesc", item.resetDesc.orElse(""))
            putExtra("sampleGraph", item.sampleGraph.orElse(""))
            putExtra("modeId", item.deviceModel.orElse(""))
            putExtra("showWifiName", item.wifiName)
            putExtra("deviceSerialId", item.deviceSerialId)
            putExtra("filterBleId", item.blueNum.orElse(""))
        }
        // Started from the activity, so the intent needs no new-task flag.
        activity.startActivity(intent)
    }
}
