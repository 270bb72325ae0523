/*
 * Leaves the device page. If the device is running, it first starts the main screen. It then
 * notifies the view model and finishes this activity in every case.
 */
package com.rallato.app.ui.device.cook

import android.content.Context
import android.content.Intent

import com.rallato.app.model.DeviceAppVO
import com.rallato.app.ui.main.MainActivity
import com.rallato.app.viewmodel.DeviceViewModel

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

internal class ExitToMainAction(
    private val currentDevice: Ref.ObjectRef<DeviceAppVO>,
    private val context: Context,
    private val activity: CookerHoodModeActivity
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        // When the device is not running, no new screen is started; the page is only left and
        // finished.
        if (currentDevice.element.running) {
            context.startActivity(Intent(context, MainActivity::class.java))
        }
        DeviceViewModel.INSTANTCE.onLeaveDevicePage()
        activity.finish()
    }
}
