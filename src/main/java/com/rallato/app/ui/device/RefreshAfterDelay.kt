/*
 * Waits three seconds, then asks the view model to refresh this activity's device.
 */
package com.rallato.app.ui.device

import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.delay

suspend fun refreshAfterDelay(model: DeviceViewModel, activity: ProgramActivity) {
    delay(3000)
    model.refreshDevice(activity.deviceId)
}
