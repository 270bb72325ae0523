/*
 * Handles a tap on a scanned device's connect button. After prepareToConnect, and only when
 * AppHelper.deviceMap has an entry for the item's bleId, it stores the model id, Wi-Fi name and
 * MAC in AppHelper's shared fields. It then opens ChooseWIFIActivity with bleId, serial id and
 * model id as extras.
 */
package com.rallato.app.ui.device

import android.content.Intent
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.BleScanResult

class ChooseWifiClick(val activity: AddDeviceActivity, val item: BleScanResult) : Function0<Unit> {
    override fun invoke() {
        activity.prepareToConnect()
        if (AppHelper.deviceMap.isNotEmpty() && AppHelper.deviceMap[item.bleId] != null) {
            // An absent deviceModel gives an empty model id, so the modeId extra is never null.
            AppHelper.connectingModeId =
                if (AppHelper.deviceMap[item.bleId]!!.deviceModel.isPresent) AppHelper.deviceMap[item.bleId]!!.deviceModel.get() else ""
            AppHelper.connectingModeName = AppHelper.deviceMap[item.bleId]!!.wifiName
            AppHelper.connectDeviceAddress = item.mac
            activity.startActivity(Intent(activity.context,
                ChooseWIFIActivity::class.java).putExtra("bleId", item.bleId)
                .putExtra("deviceSerialId", AppHelper.deviceMap[item.bleId]?.deviceSerialId ?: "")
                .putExtra("modeId", AppHelper.connectingModeId))
            // The log line reads "item.mac address = " followed by the MAC.
            LogHelper.loge("item.mac地址 = ${item.mac}  ")
        }
    }
}
