/*
 * Handles the night-mode notice action: it hides the notice, opens RallatoWebview on the
 * night-mode page for this device, and then records the notice through AppSession.
 */
package com.rallato.app.ui.device

import android.content.Context
import android.content.Intent

import androidx.compose.runtime.MutableState

import com.rallato.app.helper.AppSession
import com.rallato.app.helper.HostConfig
import com.rallato.app.ui.webview.RallatoWebview

class NightModeNoticeAction(
    private val context: Context,
    private val activity: FridgeDetailActivity,
    private val isShowNotice: MutableState<Boolean>,
) : () -> Unit {
    /**
     * The notice is hidden first; the URL uses activity.deviceId, which is also the id passed to
     * putParamNotificationCD once startActivity has been called.
     */
    override fun invoke() {
        isShowNotice.value = false
        // The URL is built from HostConfig.host plus "night-mode?deviceId=<id>&fullScreen=true".
        // It is passed under the "url" extra that RallatoWebview reads.
        context.startActivity(
            Intent(context, RallatoWebview::class.java)
                .putExtra(
                    "url",
                    HostConfig.host + "night-mode?deviceId=" + activity.deviceId + "&fullScreen=true"
                )
        )
        AppSession.INSTANTCE.putParamNotificationCD(activity.deviceId, "ice_making")
    }
}
