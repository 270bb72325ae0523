/*
 * Asks the shared DeviceViewModel to refresh province data for the activity's device, using
 * AppHelper's province name.
 */
package com.rallato.app.ui.device.wash

import com.rallato.app.helper.AppHelper
import com.rallato.app.viewmodel.DeviceViewModel

internal suspend fun ModeLoadCoroutine(activity: WashModeListActivity) {
    val viewModel = DeviceViewModel.INSTANTCE
    val deviceId = activity.deviceId
    val province = AppHelper.provinceName
    viewModel.refreshProvince(deviceId, province)
}
