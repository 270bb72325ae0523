/*
 * Callable that leaves the wash-mode screen: it starts MainActivity first if the device is
 * offline, then tells DeviceViewModel the page is being left and finishes the activity.
 */
package com.rallato.app.ui.device

import android.content.Context
import android.content.Intent
import com.rallato.app.model.Device2
import com.rallato.app.ui.main.MainActivity
import com.rallato.app.viewmodel.DeviceViewModel

class ExitToMainAction(
    private val currentDevice: Device2,
    private val context: Context,
    private val activity: WashModeListActivity
) : () -> Unit {
    override operator fun invoke() {
        // MainActivity is launched only when the device is offline; otherwise the activity just
        // finishes.
        if (currentDevice.isOffline()) {
            context.startActivity(Intent(context, MainActivity::class.java))
        }
        DeviceViewModel.INSTANTCE.onLeavePage()
        activity.finish()
    }
}
