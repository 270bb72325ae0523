/*
 * Opens the in-app web view on the repair appointment form for the scanned device, passing the
 * page address in the "url" extra.
 */
package com.rallato.app.ui.device

import android.content.Context
import android.content.Intent
import com.rallato.app.helper.HostConfig
import com.rallato.app.ui.webview.RallatoWebview

internal class OpenRepairAppointmentAction(
    private val context: Context,
    private val activity: ScanResultActivity
) : () -> Unit {
    override fun invoke() {
        // The serial number is read from the activity's snState when tapped, not when this action
        // is built.
        context.startActivity(
            Intent(context, RallatoWebview::class.java).putExtra(
                "url",
                HostConfig.host + "service-center/appointment-form?orderType=repair&sn=" +
                    activity.snState.value + "&fullScreen=true"
            )
        )
    }
}
