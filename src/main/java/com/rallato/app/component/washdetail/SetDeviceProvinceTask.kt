/*
 * Suspending task that sends the app-wide province name for the device to the shared view model
 * instance.
 */
package com.rallato.app.component.washdetail

import com.rallato.app.helper.AppHelper
import com.rallato.app.viewmodel.DeviceViewModel

suspend fun SetDeviceProvinceTask(deviceId: String) {
    DeviceViewModel.INSTANTCE.refreshProvince(deviceId, AppHelper.provinceName)
}
