/*
 * Opens the fault-reminder web page for the current device in RallatoWebview, passing the built
 * address as the "url" extra, when this is invoked with a string.
 */
package com.rallato.app.ui.device.cook

import android.content.Context
import android.content.Intent

import com.rallato.app.helper.HostConfig
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.ui.webview.RallatoWebview

import kotlin.jvm.internal.Ref

internal class FaultReminderLauncher(
    private val activity: CookerHoodModeActivity,
    private val context: Context,
    private val currentDevice: Ref.ObjectRef<DeviceAppVO>,
    private val contentarr: List<String>
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        // contentarr must hold at least two entries, or the index throws; its second entry becomes
        // faultCode, and deviceId is read from the device when the call is made.
        activity.startActivity(
            Intent(context, RallatoWebview::class.java)
                .putExtra(
                    "url",
                    HostConfig.host + "fault-reminder?deviceId=" + currentDevice.element.deviceId + "&faultCode=" + contentarr[1]
                )
        )
    }
}
