/*
 * Sends the cached current mode's bid, vid, program number and id for this device to the view
 * model; AppHelper.currentModeCache must be set, or the non-null assertions throw.
 */
package com.rallato.app.ui.device

import com.rallato.app.helper.AppHelper
import com.rallato.app.viewmodel.DeviceViewModel

suspend fun updateCurrentMode(model: DeviceViewModel, activity: ProgramActivity) {
    model.updateMode(
        activity.deviceId, AppHelper.currentModeCache!!.bid, AppHelper.currentModeCache!!.vid,
        AppHelper.currentModeCache!!.programNum, AppHelper.currentModeCache!!.id
    )
}
