/*
 * Refreshes province data for the given device through the shared view-model singleton.
 */
package com.rallato.app.ui.device.wash

import com.rallato.app.helper.AppHelper
import com.rallato.app.viewmodel.DeviceViewModel

suspend fun appointDeviceCoroutine(deviceId: String) {
    DeviceViewModel.INSTANTCE.refreshProvince(deviceId, AppHelper.provinceName)
}
