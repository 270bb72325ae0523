/*
 * Decides how the user picks a network. With an empty wifiList map, it asks for Wi-Fi to be
 * switched on if it is off and launches the system network chooser through the activity's
 * launcher. With at least one saved entry, it shows the in-app picker instead.
 */
package com.rallato.app.ui.device

import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import androidx.compose.runtime.MutableState

internal class OpenWifiPicker(
    private val context: Context,
    private val activity: ChooseWIFIActivity,
    private val wifiList: MutableState<Map<String, String>>,
    private val isPickerVisible: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (ChooseWIFIActivity.wifiListValue(wifiList).isEmpty() || ChooseWIFIActivity.wifiListValue(
                wifiList
            ).size == 0
        ) {
            val wifiManager =
                context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            if (!wifiManager.isWifiEnabled) {
                wifiManager.isWifiEnabled = true
            }
            val intent = Intent(WifiManager.ACTION_PICK_WIFI_NETWORK)
            activity.wifiPickerLauncher().launch(intent)
        } else {
            // The system chooser is never opened on this path.
            ChooseWIFIActivity.setPickerVisible(isPickerVisible, true)
        }
    }
}
