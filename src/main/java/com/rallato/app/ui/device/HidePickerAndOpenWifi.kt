/*
 * Closes the in-app picker and opens the system Wi-Fi network chooser through the activity's
 * result launcher. If Wi-Fi is off, it first asks for it to be switched on.
 */
package com.rallato.app.ui.device

import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import androidx.compose.runtime.MutableState

internal class HidePickerAndOpenWifi(
    private val context: Context,
    private val activity: ChooseWIFIActivity,
    private val isPickerVisible: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        ChooseWIFIActivity.setPickerVisible(isPickerVisible, false)
        val wifiManager =
            context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // The enable request runs before the launch, and only when Wi-Fi is reported off.
        if (!wifiManager.isWifiEnabled) {
            wifiManager.isWifiEnabled = true
        }
        // The chooser's result goes back through the activity's own launcher.
        val intent = Intent(WifiManager.ACTION_PICK_WIFI_NETWORK)
        activity.wifiPickerLauncher().launch(intent)
    }
}
