/*
 * Refreshes province data for a device through the shared view model instance, using the province
 * name kept in AppHelper.
 */
package com.rallato.app.component.washdetail

import com.rallato.app.helper.AppHelper
import com.rallato.app.viewmodel.DeviceViewModel

class ProvinceFetchCoroutine(
    private val deviceId: String,
) {
    suspend fun run() {
        DeviceViewModel.INSTANTCE.refreshProvince(deviceId, AppHelper.provinceName)
    }
}
