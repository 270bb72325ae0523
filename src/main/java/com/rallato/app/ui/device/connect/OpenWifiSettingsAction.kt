/*
 * Closes the in-app network picker, switches Wi-Fi on if it is off, then opens the system network
 * picker through the activity's permissionLauncher.
 */
package com.rallato.app.ui.device.connect

import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import androidx.compose.runtime.MutableState

internal class OpenWifiSettingsAction(
    private val context: Context,
    private val activity: ChooseWIFIActivity,
    private val isPickerVisibleState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        isPickerVisibleState.value = false
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        if (!wifiManager.isWifiEnabled) {
            // Wi-Fi is switched on only when it is off, and the result is not checked, so the
            // picker is launched either way.
            wifiManager.isWifiEnabled = true
        }
        val panelIntent = Intent("android.net.wifi.PICK_WIFI_NETWORK")
        activity.permissionLauncher.launch(panelIntent)
    }
}
