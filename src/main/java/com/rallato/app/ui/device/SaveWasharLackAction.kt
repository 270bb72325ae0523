/*
 * Stores the washar-lack marker for the activity's device in the app session, then sets
 * isKnownShow to false; the string argument is unused.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

import com.rallato.app.helper.AppSession

internal class SaveWasharLackAction(
    private val activity: WashModeListActivity,
    private val isKnownShow: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(it: String) {
        AppSession.INSTANTCE.putWasharLackCD(activity.getDeviceId())
        WashModeListActivity.setKnownShow(isKnownShow, false)
    }
}
