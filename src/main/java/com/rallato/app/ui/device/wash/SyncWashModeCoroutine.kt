/*
 * Refreshes province data for the activity's device, using the province name held in AppHelper.
 */
package com.rallato.app.ui.device.wash

import com.rallato.app.helper.AppHelper
import com.rallato.app.viewmodel.DeviceViewModel

internal suspend fun syncWashMode(activity: WashModeListActivity) {
    DeviceViewModel.INSTANTCE.refreshProvince(activity.deviceId, AppHelper.provinceName);
}
