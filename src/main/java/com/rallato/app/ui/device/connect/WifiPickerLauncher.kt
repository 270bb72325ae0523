/*
 * Chooses how the user picks a network. If saved networks exist, the in-app list is shown.
 * Otherwise Wi-Fi is switched on if needed and the system picker opens through the activity's
 * permissionLauncher.
 */
package com.rallato.app.ui.device.connect

import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import androidx.compose.runtime.MutableState

internal class WifiPickerLauncher(
    private val context: Context,
    private val activity: ChooseWIFIActivity,
    private val wifiListState: MutableState<MutableMap<String, String>>,
    private val isPickerVisibleState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Show the saved networks if there are any, otherwise open the system Wi-Fi picker
        if (!wifiListState.value.isNullOrEmpty() && wifiListState.value.size != 0) {
            isPickerVisibleState.value = true
        } else {
            val wifiManager =
                context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            if (!wifiManager.isWifiEnabled) {
                // Wi-Fi is switched on only when it is off, and the launch below runs whether or
                // not that worked.
                wifiManager.isWifiEnabled = true
            }
            // This branch matches OpenWifiSettingsAction, except that it leaves the picker
            // visibility flag unchanged.
            val panelIntent = Intent("android.net.wifi.PICK_WIFI_NETWORK")
            activity.permissionLauncher.launch(panelIntent)
        }
    }
}
