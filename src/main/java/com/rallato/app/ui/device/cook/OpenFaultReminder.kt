/*
 * Opens the fault-reminder web page in RallatoWebview, passing a URL built from HostConfig.host,
 * the device id and a fault code. The String argument is not used.
 */
package com.rallato.app.ui.device.cook

import android.content.Context
import android.content.Intent
import com.rallato.app.helper.HostConfig
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.ui.webview.RallatoWebview

class OpenFaultReminder(private val context: Context, private val currentDevice: DeviceAppVO, private val contentarr: List<String>) :
    (String) -> Unit {
    override fun invoke(it: String) {
        context.startActivity(
            Intent(context, RallatoWebview::class.java).putExtra(
                "url",
                HostConfig.host + "fault-reminder?deviceId=" + currentDevice.deviceId + "&faultCode=" + contentarr[1].toString(),
            ),
        )
    }
}
