/*
 * Runs the same flow as ConnectWifiModeFirstAction, copying the device's fields into AppHelper and
 * opening ChooseWIFIActivity, except that AppHelper.filterBleId is left unchanged.
 */
package com.rallato.app.ui.device

import android.content.Intent

import com.rallato.app.helper.AppHelper
import com.rallato.app.model.BleScanResult

class ConnectWifiModeLastAction(
    private val activity: ChooseDeviceActivity,
    private val item: BleScanResult
) : () -> Unit {
    override fun invoke() {
        activity.onDeviceSelected()
        // Skipped when deviceMap has no entry for item.bleId; connectingModeId then keeps its
        // earlier value and is still sent as modeId, while deviceSerialId is null.
        if (!AppHelper.deviceMap.isEmpty() && AppHelper.deviceMap.get(item.bleId) != null) {
            AppHelper.connectingModeId = AppHelper.deviceMap.get(item.bleId)!!.deviceModel.orElse("")
            AppHelper.connectingModeName = AppHelper.deviceMap.get(item.bleId)!!.wifiName
            AppHelper.connectDeviceAddress = item.address
        }
        activity.startActivity(
            Intent(activity.context, ChooseWIFIActivity::class.java)
                .putExtra("bleId",item.bleId)
                .putExtra("deviceSerialId",AppHelper.deviceMap.get(item.bleId)?.deviceSerialId)
                .putExtra("modeId",AppHelper.connectingModeId)
        )
        activity.finish()
    }
}
