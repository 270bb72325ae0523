/*
 * Handles taps on the fault or top action area. A device in EXCEPTION opens the fault reminder web
 * page for its fault code. Any other status flips isShowTopAction.
 */
package com.rallato.app.ui.device

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import com.rallato.app.helper.HostConfig
import com.rallato.app.model.Device2
import com.rallato.app.model.DeviceStatus
import com.rallato.app.ui.webview.RallatoWebview

class FaultOrTopActionClick(
    private val currentDevice: Device2,
    private val activity: WashModeListActivity,
    private val context: Context,
    private val isShowTopAction: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (currentDevice.statusState.value == DeviceStatus.EXCEPTION) {
            // faultCode is the second "##" part of faultInfo; for example, "a##E5##b" gives E5.
            // faultInfo must therefore contain "##" for index 1 to exist.
            activity.startActivity(
                Intent(context, RallatoWebview::class.java).putExtra(
                    "url",
                    HostConfig.host + "fault-reminder?deviceId=" + currentDevice.deviceId + "&faultCode=" + currentDevice.faultInfo.split(
                        "##"
                    )[1]
                )
            )
        } else {
            setShowTopAction(isShowTopAction, !getShowTopAction(isShowTopAction))
        }
    }
}
