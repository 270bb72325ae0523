/*
 * Asks the shared view model to refresh the province for this activity's device, using
 * AppHelper.provinceName.
 */
package com.rallato.app.ui.device.cook

import com.rallato.app.helper.AppHelper
import com.rallato.app.viewmodel.DeviceViewModel

suspend fun refreshProvinceName(activity: CookerHoodModeActivity) {
    DeviceViewModel.INSTANTCE.refreshProvince(
        activity.deviceId, AppHelper.provinceName
    )
}
