package com.rallato.app.ui.device.cook

import android.content.Context
import android.content.Intent
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.ui.main.MainActivity
import com.rallato.app.viewmodel.DeviceViewModel

/**
 * Leaves the detail screen, going back to the main screen while the device is running.
 */
class ExitToMainAction(
    private val currentDevice: DeviceAppVO,
    private val activity: CookDetailActivity,
    private val context: Context
) : () -> Unit {

    override fun invoke() {
        // MainActivity is started only while the device runs. The close notice and finish happen
        // in every case.
        if (currentDevice.running) {
            val intent = Intent(context, MainActivity::class.java)
            activity.startActivity(intent)
        }
        DeviceViewModel.INSTANTCE.resetState()
        activity.finish()
    }
}
