/*
 * Dismisses the ring-lack reminder: it stores a cooldown for this device id in the session, then
 * hides the prompt; the string argument is ignored.
 */
package com.rallato.app.ui.device.wash

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppSession
import com.rallato.app.model.DeviceAppVO

/**
 * 记录环缺失提醒的冷却并关闭提示。
 */
class RingLackAction(private val currentDevice: DeviceAppVO, private val isKnownShow: MutableState<Boolean>) :
    (String) -> Unit {
    override fun invoke(it: String) {
        AppSession.INSTANTCE.putRingLackCD(currentDevice.deviceId)
        isKnownShow.value = false
    }
}
