/*
 * Handles choosing a scanned device. It notifies the activity and copies the model id, Wi-Fi name
 * and address for this bleId from AppHelper.deviceMap into shared AppHelper fields. It then opens
 * ChooseWIFIActivity with bleId, modeId and deviceSerialId extras and finishes the current screen.
 */
package com.rallato.app.ui.device

import android.content.Intent

import com.rallato.app.helper.AppHelper
import com.rallato.app.model.BleScanResult

class ConnectWifiModeFirstAction(
    private val activity: ChooseDeviceActivity,
    private val item: BleScanResult
) : () -> Unit {
    override fun invoke() {
        activity.onDeviceSelected()
        // Without a map entry the shared fields keep their earlier values, so modeId carries the
        // previous connectingModeId and deviceSerialId is null.
        if (!AppHelper.deviceMap.isEmpty() && AppHelper.deviceMap.get(item.bleId) != null) {
            AppHelper.connectingModeId = AppHelper.deviceMap.get(item.bleId)!!.deviceModel.orElse("")
            AppHelper.connectingModeName = AppHelper.deviceMap.get(item.bleId)!!.wifiName
            AppHelper.filterBleId = item.bleId
            AppHelper.connectDeviceAddress = item.address
        }
        activity.startActivity(
            Intent(activity.context, ChooseWIFIActivity::class.java)
                .putExtra("bleId",item.bleId)
                .putExtra("modeId",AppHelper.connectingModeId)
                .putExtra("deviceSerialId",AppHelper.deviceMap.get(item.bleId)?.deviceSerialId)
        )
        activity.finish()
    }
}
