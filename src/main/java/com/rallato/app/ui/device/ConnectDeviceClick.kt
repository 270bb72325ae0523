/*
 * Handles a tap on the body of a scanned device row. After prepareToConnect, and only when
 * AppHelper.deviceMap knows the item's bleId, it stores the model id, Wi-Fi name and MAC in
 * AppHelper's shared fields. It writes a "connect device" entry to the local log, then opens
 * ChooseWIFIActivity with bleId, serial id and model id.
 */
package com.rallato.app.ui.device

import android.content.Intent
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.BleScanResult

class ConnectDeviceClick(val activity: AddDeviceActivity, val item: BleScanResult) : Function0<Unit> {
    override fun invoke() {
        activity.prepareToConnect()
        if (AppHelper.deviceMap.isNotEmpty() && AppHelper.deviceMap[item.bleId] != null) {
            AppHelper.connectingModeId =
                if (AppHelper.deviceMap[item.bleId]!!.deviceModel.isPresent) AppHelper.deviceMap[item.bleId]!!.deviceModel.get() else ""
            AppHelper.connectingModeName = AppHelper.deviceMap[item.bleId]!!.wifiName
            AppHelper.connectDeviceAddress = item.mac
            LogHelper.putLocalLog("==========连接设备==========")
            // Builds one JSON-shaped line from the name, serial, model and bleId. The serial is
            // put in parentheses when its text is not empty, and an absent model prints as null.
            LogHelper.putLocalLog("{ \"name\": \"" + AppHelper.deviceMap[item.bleId]?.deviceName + "\", \"deviceSerial\": \"" + (if (
                    AppHelper.deviceMap[item.bleId]?.deviceSerial.toString().length > 0) "(" + AppHelper.deviceMap[item.bleId]?.deviceSerial + ")" else "") + "\", \"deviceModel\": \"" + AppHelper.deviceMap[item.bleId]?.deviceModel?.orElse(null) + "\", \"blueNum\": \"" + item.bleId + "\"}")
            activity.startActivity(Intent(activity.context, ChooseWIFIActivity::class.java).putExtra("bleId", item.bleId)
                .putExtra("deviceSerialId", AppHelper.deviceMap[item.bleId]?.deviceSerialId ?: "")
                .putExtra("modeId", AppHelper.connectingModeId))
        }

    }
}
