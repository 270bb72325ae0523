/*
 * Flips the shared isLight flag and sends the new value to the view model as the device's
 * "lightSwitch" function, launched in the given scope.
 */
package com.rallato.app.ui.device.cook

import com.rallato.app.viewmodel.DeviceViewModel
import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LightSwitchToggle(
    private val isLight: BooleanRef,
    private val coroutineScope: CoroutineScope,
    private val model: DeviceViewModel,
    private val activity: CookDetailActivity
) :
    Function0<Unit> {
    override fun invoke() {
        // The flag is flipped before the launch, so the request carries the new value, and nothing
        // here resets it whatever switchFunction does.
        isLight.element = !isLight.element
        coroutineScope.launch {
            model.switchFunction(activity.deviceId, "lightSwitch", isLight.element)
        }
    }

}
