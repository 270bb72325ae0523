/*
 * Handles a tap on the top action area. A device in EXCEPTION opens a fault reminder web page for
 * that device, and any other state toggles isShowTopAction just as ToggleTopAction does.
 */
package com.rallato.app.ui.device.wash

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import com.rallato.app.helper.HostConfig
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceStatus
import com.rallato.app.ui.webview.RallatoWebview

internal class TopActionClickAction(
    private val currentDevice: DeviceAppVO,
    private val activity: WashModeListActivity,
    private val context: Context,
    private val isShowTopAction: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        if (currentDevice.workState.value == DeviceStatus.EXCEPTION) {
            // The faultCode is the second "##"-separated part of serviceTag: "x##y" gives y, and a
            // tag without the separator gives an empty code.
            activity.startActivity(
                Intent(context, RallatoWebview::class.java).putExtra("url", HostConfig.host + "fault-reminder?deviceId=" + currentDevice.deviceId + "&faultCode=" + currentDevice.serviceTag.split("##").getOrElse(1) { "" })
            )
        } else {
            WashModeListActivity.setStateBoolSpinnerDelegate(isShowTopAction, !WashModeListActivity.getStateBoolSpinnerDelegate(isShowTopAction))
        }
    }
}
