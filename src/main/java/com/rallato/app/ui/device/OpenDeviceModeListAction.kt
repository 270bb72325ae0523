/*
 * Opens the device mode list screen for the current device through the result launcher of the
 * activity, marking that no mode setup is needed.
 */
package com.rallato.app.ui.device

import android.content.Context
import android.content.Intent

internal class OpenDeviceModeListAction(
    private val context: Context,
    private val activity: ProgramDetailActivity
) : () -> Unit {
    override fun invoke() {
        val intent = Intent(context, DeviceModeListActivity::class.java)
        intent.putExtra("deviceId", activity.deviceId)
        intent.putExtra("isNeedModeSetup", false)
        activity.modeSetupLauncher.launch(intent)
    }
}
