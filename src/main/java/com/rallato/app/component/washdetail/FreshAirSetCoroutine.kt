/*
 * Sends the picked value, as a string, to the device's "freshAir" function through the view model.
 */
package com.rallato.app.component.washdetail

import com.rallato.app.models.PickerKV
import com.rallato.app.viewmodel.DeviceViewModel

class FreshAirSetCoroutine(
    private val model: DeviceViewModel,
    private val deviceId: String,
    private val pickItem: PickerKV,
) {
    suspend fun run() {
        model.sendFunc(deviceId, "freshAir", pickItem.value.toString())
    }
}
