/*
 * Leaves the cook-detail screen. It starts MainActivity first when the device needsMainEntry(),
 * calls onLeaveDetail() on the view model singleton, and then finishes the activity.
 */
package com.rallato.app.ui.device

import android.content.Context
import android.content.Intent
import com.rallato.app.model.Device2
import com.rallato.app.ui.main.MainActivity
import com.rallato.app.viewmodel.DeviceViewModel

class ExitToMainAction(
    private val currentDevice: Device2,
    private val activity: CookDetailActivity,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        if (currentDevice.needsMainEntry()) {
            activity.startActivity(Intent(context, MainActivity::class.java))
        }
        DeviceViewModel.INSTANTCE.onLeaveDetail()
        activity.finish()
    }
}
