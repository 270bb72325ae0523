/*
 * Confirm handler that records the device id through AppSession's putSoftLackCD and then hides the
 * dialog by setting isKnownShow to false.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppSession
import com.rallato.app.model.DeviceAppVO

class SoftLackConfirm(private val currentDevice: DeviceAppVO, private val isKnownShow: MutableState<Boolean>) : (String) -> Unit {
    override fun invoke(it: String) {
        AppSession.INSTANTCE.putSoftLackCD(currentDevice.deviceId)
        isKnownShow.value = false
    }
}
