/*
 * When invoked, opens RallatoWebview on the common-problem page under HostConfig.host, with the
 * current device's serial ID as a query parameter.
 */
package com.rallato.app.ui.device.connect

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import com.rallato.app.helper.HostConfig
import com.rallato.app.models.DeviceInfo
import com.rallato.app.ui.webview.RallatoWebview

internal class CommonProblemAction(
    private val context: Context,
    private val deviceInfo: MutableState<DeviceInfo>,
) : () -> Unit {
    override fun invoke() {
        // The serial ID is read from deviceInfo at click time, so it reflects whatever
        // LoadDeviceInfoAction last stored there.
        context.startActivity(Intent(context, RallatoWebview::class.java).putExtra("url", HostConfig.host + "common-problem?deviceSerialId=" + deviceInfo.value.deviceSerialId))
    }
}
