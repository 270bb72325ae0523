/*
 * Sends the boolean currently held in the shared reference to the view model as the activity's
 * device lightSwitch property.
 */
package com.rallato.app.ui.device

import kotlin.jvm.internal.Ref

import com.rallato.app.viewmodel.DeviceViewModel

class LightSwitchSender(
    private val model: DeviceViewModel,
    private val activity: CookDetailActivity,
    private val isLight: Ref.BooleanRef
) {
    suspend fun send() {
        model.setDeviceProperty(
            activity.getDeviceId(),
            "lightSwitch",
            isLight.element
        )
    }
}
