/*
 * When invoked, it ignores its string argument and calls putSofterLackCD for the activity's
 * device. It then sets isKnownShow to false through the activity's dialog delegate.
 */
package com.rallato.app.ui.device.wash

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppSession

class SoftLackCallback(
    private val activity: WashModeListActivity,
    private val isKnownShow: MutableState<Boolean>
) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        AppSession.INSTANTCE.putSofterLackCD(activity.deviceId)
        WashModeListActivity.setStateBoolDialogDelegate(isKnownShow, false)
    }
}
