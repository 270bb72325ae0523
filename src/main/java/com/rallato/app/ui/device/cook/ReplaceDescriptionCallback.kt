/*
 * Builds a replace-description URL from HostConfig.host, the deviceId of the device at
 * AppHelper.currentHomeIndex and a fixed wastageType, then opens it through Router.
 */
package com.rallato.app.ui.device.cook

import android.content.Context
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.HostConfig
import com.rallato.app.helper.Router

/** Opens the replace-description page. */
class ReplaceDescriptionCallback(
    private val context: Context
) : kotlin.jvm.functions.Function1<String, Unit> {

    /**
     * The string argument is not used.
     */
    override fun invoke(it: String) {
        Router.start(
            context,
            HostConfig.host + "replace-description?deviceId=" + AppHelper.deviceList[AppHelper.currentHomeIndex].deviceId + "&wastageType=4"
        )
    }
}
