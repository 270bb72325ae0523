package com.rallato.app.ui.device.cook

import android.content.Context
import com.rallato.app.helper.HostConfig
import com.rallato.app.helper.Router

/** Opens the replace-description page. */
class ReplaceDescriptionCallback(
    private val context: Context
) : kotlin.jvm.functions.Function1<String, Unit> {

    /**
     * The target URL is fixed, and the string argument is not used.
     */
    override fun invoke(it: String) {
        Router.start(context, HostConfig.host + "replace-description?deviceId=fc584a7da031&wastageType=4")
    }
}
