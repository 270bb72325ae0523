/*
 * A no-argument callback that hides the notice by clearing isShowNotice, then passes the
 * activity's deviceId and "ice_making" to AppSession.INSTANTCE.putParamNotificationCD.
 */
package com.rallato.app.ui.device.ice

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppSession

class ConfirmNoticeAction(
    private val activity: FridgeDetailActivity,
    private val isShowNotice: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        this.isShowNotice.value = false
        AppSession.INSTANTCE.putParamNotificationCD(
            this.activity.deviceId,
            "ice_making"
        )
    }
}
