/*
 * Opens the web view on the fault-reminder page for this device, passing the second entry of
 * contentarr as the fault code; the string argument is ignored.
 */
package com.rallato.app.ui.device.wash

import android.content.Context
import android.content.Intent
import com.rallato.app.helper.HostConfig
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.ui.webview.RallatoWebview

/**
 * 打开故障提醒详情页。
 */
class FaultReminderAction(
    private val context: Context,
    private val currentDevice: DeviceAppVO,
    private val contentarr: List<String>,
) : (String) -> Unit {
    /**
     * contentarr needs at least two entries, otherwise indexing [1] throws.
     */
    override fun invoke(it: String) {
        context.startActivity(
            Intent(context, RallatoWebview::class.java).putExtra(
                "url",
                HostConfig.host + "fault-reminder?deviceId=" + currentDevice.deviceId + "&faultCode=" + contentarr[1]
            )
        )
    }
}
