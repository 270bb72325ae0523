package com.rallato.app.ui.device

import android.content.Context
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.HostConfig
import com.rallato.app.helper.Router

class ReplaceDescriptionAction(
    private val context: Context,
) : (String) -> Unit {
    /**
     * The string argument is ignored. Apart from the configured host and the id of the device
     * that the home screen has current, the route is always the same.
     */
    override fun invoke(it: String) {
        Router
            .start(
                context,
                "${HostConfig.host}replace-description?deviceId=${AppHelper.deviceList[AppHelper.currentHomeIndex].deviceId}&wastageType=4"
            )
    }
}
