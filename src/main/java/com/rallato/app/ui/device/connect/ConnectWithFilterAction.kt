/*
 * Click handler for one BleDevice that fits any () -> Unit slot. It calls the activity's
 * stopScanAndUnregister and copies the AppHelper.deviceMap entry keyed by localName into
 * AppHelper's connecting fields, including filterBleId. It then opens ChooseWIFIActivity and
 * finishes the chooser.
 */
package com.rallato.app.ui.device.connect

import android.content.Intent

import com.rallato.app.helper.AppHelper
import com.rallato.app.model.BleDevice

class ConnectWithFilterAction(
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
            AppHelper.filterBleId = item.localName
            AppHelper.connectDeviceAddress = item.address
        }
        // With no matching entry, modeId carries whatever connectingModeId held before and
        // deviceSerialId is null.
        activity.startActivity(
            Intent(
                activity,
                ChooseWIFIActivity::class.java
            ).putExtra("bleId", item.localName)
                .putExtra("modeId", AppHelper.connectingModeId)
                .putExtra("deviceSerialId", AppHelper.deviceMap[item.localName]?.deviceSerialId)
        )
        activity.finish()
    }
}
