/*
 * Suspending call that has the shared DeviceViewModel refresh a device's province using
 * AppHelper.provinceName as read at call time.
 */
package com.rallato.app.ui.device.cook

import com.rallato.app.helper.AppHelper
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope

class ProvinceRequestCoroutine(private val deviceId: String) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        DeviceViewModel.INSTANTCE.refreshProvince(deviceId, AppHelper.provinceName)
    }
}
