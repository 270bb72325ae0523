/*
 * Runs the delayed-shutdown countdown on the device. When the shared isStartCountDown flag is set,
 * it waits one second and then, once a second, lowers the device's delayShutdownCountdown while it
 * is between 1 and 60. Outside that range it clears the flag instead. CountdownStateUpdater sets
 * the flag, and the loop only ends when its coroutine is cancelled.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState

import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceAppVO

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.delay

internal class ShutdownCountdownTicker(
    private val currentDevice: Ref.ObjectRef<DeviceAppVO>,
    private val isStartCountDown: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        LogHelper.loge("launched -----isStartCountDown === " + CookerHoodModeActivity.getStartCountDown(this.isStartCountDown) + "  ")
        if (!CookerHoodModeActivity.getStartCountDown(this.isStartCountDown)) {
            CookerHoodModeActivity.setStartCountDown(this.isStartCountDown, false)
        } else {
            // Because of this delay, the first decrement happens one second after the start.
            delay(1000)

            // Ticks once a second until the coroutine is cancelled
            while (true) {
                // The value is read again on each tick, so changes made elsewhere to the device's
                // countdown are picked up.
                val delaySeconds = this.currentDevice.element.connectionInfo.delayShutdownCountdown.value.toInt()
                // Tracing from 3: it goes 3, 2, 1, 0, then 0 is out of range and the flag goes
                // false, but the loop keeps polling.
                if (delaySeconds in 1 until 61) {
                    val curSeconds = this.currentDevice.element.connectionInfo.delayShutdownCountdown
                    curSeconds.value = curSeconds.value.toLong() - 1
                    LogHelper.loge("launched -----delayShutdownCountdown === " + this.currentDevice.element.connectionInfo.delayShutdownCountdown.value + "  ")
                } else {
                    CookerHoodModeActivity.setStartCountDown(this.isStartCountDown, false)
                }
                delay(1000)
            }
        }
    }
}
