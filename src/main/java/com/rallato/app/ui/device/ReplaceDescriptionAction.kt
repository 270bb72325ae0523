package com.rallato.app.ui.device

import android.content.Context
import com.rallato.app.helper.HostConfig
import com.rallato.app.helper.Router

class ReplaceDescriptionAction(
    private val context: Context,
) : (String) -> Unit {
    /**
     * The string argument is ignored. Apart from the configured host, the route is always the
     * same.
     */
    override fun invoke(it: String) {
        Router
            .start(
                context,
                "${HostConfig.host}replace-description?deviceId=0a1b2c3d4e5f&wastageType=4"
            )
    }
}
