/*
 * Dismisses the power-on failure prompt by clearing its flag in both the shared state and
 * AppHelper, then opens RallatoWebview on the replace-description page for this activity's device.
 */
package com.rallato.app.ui.device

import android.content.Context
import android.content.Intent

import androidx.compose.runtime.MutableState

import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.HostConfig
import com.rallato.app.ui.webview.RallatoWebview

class OpenReplaceDescription(
    private val context: Context,
    private val activity: ProgramActivity,
    private val isShowPowerOnFail: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        ProgramActivity.setIsShowPowerOnFail(isShowPowerOnFail, false)
        AppHelper.setShowPowerOnFail(false)
        // The page address is passed under the "url" extra, and the path is appended directly to
        // whatever HostConfig.getHost() returns.
        context.startActivity(
            Intent(context, RallatoWebview::class.java)
                .putExtra(
                    "url",
                    HostConfig.getHost() + "replace-description?wastageType=3&deviceId=" + activity.getDeviceId()
                )
        )
    }
}
