/*
 * Hides the ice-making notice and calls AppSession's putParamNotificationCD with this device's id
 * and the "ice_making" key.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

import com.rallato.app.helper.AppSession

class IceMakingNoticeAction(
    private val activity: FridgeDetailActivity,
    private val isShowNotice: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        isShowNotice.value = false
        AppSession.INSTANTCE.putParamNotificationCD(activity.deviceId, "ice_making")
    }
}
