/*
 * Opens the web view activity on a fault-reminder page for the current device, with the second
 * entry of contentarr as the fault code; the string argument is ignored.
 */
package com.rallato.app.ui.device

import android.content.Context
import android.content.Intent

import com.rallato.app.helper.HostConfig
import com.rallato.app.model.Device2
import com.rallato.app.ui.webview.RallatoWebview

internal class FaultReminderAction(
    private val activity: WashModeListActivity,
    private val context: Context,
    private val currentDevice: Device2,
    private val contentarr: List<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        // contentarr must hold at least two entries, or the index lookup throws.
        activity.startActivity(Intent(context, RallatoWebview::class.java).putExtra("url", HostConfig.host + "fault-reminder?deviceId=" +currentDevice.deviceId +"&faultCode=" +contentarr[1].toString()))
    }
}
