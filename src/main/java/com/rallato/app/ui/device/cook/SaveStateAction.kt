/*
 * Sends a setting's on/off state to the device: on invoke it launches a coroutine that passes the
 * activity's deviceId, the item's code and "1" or "0" from switchStatus to model.sendFunc.
 */
package com.rallato.app.ui.device.cook

import com.rallato.app.model.DeviceSettingClone
import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SaveStateAction(
    private val coroutineScope: CoroutineScope,
    private val model: DeviceViewModel,
    private val activity: CookerHoodModeActivity,
    private val item: DeviceSettingClone
) : Function0<Unit> {
    override fun invoke() {
        coroutineScope.launch {
                model.sendFunc(
                    activity.deviceId,
                    item.code,
                    if (item.switchStatus.value) "1" else "0"
                )
        }
    }
}
