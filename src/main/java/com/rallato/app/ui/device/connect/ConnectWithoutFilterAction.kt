/*
 * Click handler for one BleDevice. After calling the activity's stopScanAndUnregister, it copies
 * the model id, Wi-Fi name and address from the AppHelper.deviceMap entry keyed by localName,
 * opens ChooseWIFIActivity with the BLE id, serial and model id, and finishes the chooser.
 * AppHelper.filterBleId is not set here.
 */
package com.rallato.app.ui.device.connect

import android.content.Intent

import com.rallato.app.helper.AppHelper
import com.rallato.app.model.BleDevice

class ConnectWithoutFilterAction(
    private val activity: ChooseDeviceActivity,
    private val item: BleDevice
) : () -> Unit {

    override fun invoke() {
        activity.stopScanAndUnregister()
        if (AppHelper.deviceMap.isNotEmpty() && AppHelper.deviceMap[item.localName] != null) {
            // An absent deviceModel Optional becomes an empty string.
            AppHelper.connectingModeId =
                if (AppHelper.deviceMap[item.localName]!!.deviceModel.isPresent) {
                    AppHelper.deviceMap[item.localName]!!.deviceModel.get() as String
                } else {
                    ""
                }
            AppHelper.connectingModeName = AppHelper.deviceMap[item.localName]!!.wifiName
            AppHelper.connectDeviceAddress = item.address
        }
        // Without an entry, deviceSerialId is null and modeId is the previous connectingModeId.
        activity.startActivity(
            Intent(
                activity,
                ChooseWIFIActivity::class.java
            ).putExtra("bleId", item.localName)
                .putExtra(
                    "deviceSerialId",
                    AppHelper.deviceMap[item.localName]?.deviceSerialId
                )
                .putExtra("modeId", AppHelper.connectingModeId)
        )
        activity.finish()
    }
}
