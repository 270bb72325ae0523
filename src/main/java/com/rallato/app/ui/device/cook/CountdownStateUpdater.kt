/*
 * Decides whether the delayed-shutdown countdown should run by reading the current device's
 * connection info on each call and writing the answer into the shared isStartCountDown state
 * through CookerHoodModeActivity. ShutdownCountdownTicker reads that same flag before it starts
 * ticking.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState

import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceAppVO

import kotlin.jvm.internal.Ref

internal class CountdownStateUpdater(
    private val currentDevice: Ref.ObjectRef<DeviceAppVO>,
    private val isStartCountDown: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        LogHelper.loge("launched ----- currentDevice.cookerHoodState.delayShutdownCountdown.value ==== " + this.currentDevice.element.connectionInfo.delayShutdownCountdown.value)
        // The countdown runs only when delay shutdown is on and the remaining seconds are 1 to 60;
        // for example, 30 sets true, while 0 or 61 set false.
        if (this.currentDevice.element.connectionInfo.isDelayShutdown.value && this.currentDevice.element.connectionInfo.delayShutdownCountdown.value.toInt() > 0 && this.currentDevice.element.connectionInfo.delayShutdownCountdown.value.toInt() < 61) {
            CookerHoodModeActivity.setStartCountDown(this.isStartCountDown, true)
        } else {
            CookerHoodModeActivity.setStartCountDown(this.isStartCountDown, false)
        }
    }
}
