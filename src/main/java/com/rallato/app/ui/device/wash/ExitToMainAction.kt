/*
 * Leaves the wash-mode screen. If the device is still running, it first opens MainActivity. It
 * then resets the shared DeviceViewModel state and finishes this activity.
 */
package com.rallato.app.ui.device.wash

import android.content.Context
import android.content.Intent

import com.rallato.app.model.DeviceAppVO
import com.rallato.app.ui.main.MainActivity
import com.rallato.app.viewmodel.DeviceViewModel

class ExitToMainAction(
    private val currentDevice: DeviceAppVO,
    private val context: Context,
    private val activity: WashModeListActivity
) : Function0<Unit> {
    override fun invoke() {
        if (currentDevice.running) {
            context.startActivity(Intent(context, MainActivity::class.java))
        }
        DeviceViewModel.INSTANTCE.resetState()
        activity.finish()
    }
}
