/*
 * Sends the global sort setting, converted to a string, to the view model for this activity's
 * device.
 */
package com.rallato.app.ui.device

import com.rallato.app.helper.AppHelper
import com.rallato.app.viewmodel.DeviceViewModel

suspend fun fetchSortSettingJob(model: DeviceViewModel, activity: CookModeListActivity) {
    model.updateModeSort(activity.deviceId(), AppHelper.swtichSort.toString())
}
