/*
 * Flips a shared light flag on each call and then launches a coroutine that sends the flag to the
 * device.
 */
package com.rallato.app.ui.device

import kotlin.jvm.internal.Ref

import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LightToggleAction(
    private val isLight: Ref.BooleanRef,
    private val scope: CoroutineScope,
    private val model: DeviceViewModel,
    private val activity: CookDetailActivity
) : () -> Unit {
    override fun invoke() {
        // Flip first so the launched sender reads the new value through the shared reference when
        // it runs.
        isLight.element = !isLight.element
        scope.launch {
            com.rallato.app.ui.device.LightSwitchSender(model, activity, isLight).send()
        }
    }
}
