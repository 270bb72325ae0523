package com.rallato.app.ui.main

import android.content.Context
import android.content.Intent
import com.rallato.app.helper.HostConfig
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.ui.webview.RallatoWebview

class OpenFaultReminderAction(
    private val context: Context,
    private val item: DeviceAppVO
) : () -> Unit {
    override fun invoke(): Unit {
        // faultCode is the second "##" field of serviceTag. A non-empty tag without "##" makes [1]
        // read as empty. An empty tag sends an empty faultCode.
        context.startActivity(
            Intent(context, RallatoWebview::class.java)
                .putExtra("url", "${HostConfig.host}fault-reminder?deviceId=${item.deviceId}&faultCode=${if (item.serviceTag.length > 0) {
                        item.serviceTag.split("##").getOrElse(1) { "" }
                    } else {
                        ""
                    }}")
        )
    }

}
