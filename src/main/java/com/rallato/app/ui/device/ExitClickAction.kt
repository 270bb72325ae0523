/*
 * Closes the device page when invoked. It first starts MainActivity, but only when
 * currentDevice.shouldReturnToMain() is true, then tells the shared DeviceViewModel that the page
 * closed, then finishes the activity.
 */
package com.rallato.app.ui.device

import android.content.Context
import android.content.Intent
import com.rallato.app.model.Device2
import com.rallato.app.ui.main.MainActivity
import com.rallato.app.viewmodel.DeviceViewModel

class ExitClickAction(
    private val currentDevice: Device2,
    private val context: Context,
    private val activity: CookerHoodModeActivity
) : () -> Unit {
    override fun invoke() {
        if (currentDevice.shouldReturnToMain()) {
            context.startActivity(Intent(context, MainActivity::class.java))
        }
        DeviceViewModel.INSTANTCE.onDevicePageClosed()
        activity.finish()
    }
}
