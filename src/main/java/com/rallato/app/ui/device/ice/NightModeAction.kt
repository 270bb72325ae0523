package com.rallato.app.ui.device.ice

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppSession
import com.rallato.app.helper.HostConfig
import com.rallato.app.ui.webview.RallatoWebview

class NightModeAction(
    private val context: Context,
    private val activity: FridgeDetailActivity,
    private val isShowNotice: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        this.isShowNotice.value = false
        // The host is joined to "night-mode" with no separator, so HostConfig.host has to end
        // in "/". The page opens in RallatoWebview with fullScreen=true.
        this.context.startActivity(
            Intent(
                this.context,
                RallatoWebview::class.java
            ).putExtra(
                "url",
                HostConfig.host +
                        "night-mode?deviceId="
                        + this.activity.deviceId
                        + "&fullScreen=true"
            )
        )
        // Stores the same "ice_making" entry as the confirm action, after the web view has been
        // started.
        AppSession.INSTANTCE.putParamNotificationCD(
            this.activity.deviceId,
            "ice_making"
        )
    }
}
