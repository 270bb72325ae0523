/*
 * Relays Wi-Fi connection: when a network state change broadcast reports CONNECTED, it sends a
 * broadcast whose action is the package name followed by .WIFI_CONNECTED.
 */
package com.rallato.app.ui.device

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.NetworkInfo
import android.net.wifi.WifiManager

class WifiStateReceiver: BroadcastReceiver()  {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == "android.net.wifi.STATE_CHANGE") {
            val networkInfo = intent.getParcelableExtra<NetworkInfo>(WifiManager.EXTRA_NETWORK_INFO)
            // A missing extra or any other state sends nothing; with a null context nothing is
            // sent either.
            if (networkInfo?.state == NetworkInfo.State.CONNECTED) {
                // WiFi 连接成功，发送广播
                val connectedIntent = Intent(context?.packageName + ".WIFI_CONNECTED")
                context?.sendBroadcast(connectedIntent)
            }
        }
    }
}
