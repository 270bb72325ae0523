/*
 * Refreshes one device, then reloads home data, then hides the offline flag.
 */
package com.rallato.app.component

import androidx.compose.runtime.MutableState
import com.rallato.app.viewmodel.DeviceViewModel

class RefreshOfflineStatusCoroutine(
    private val deviceId: String,
    private val isShowOffline: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        DeviceViewModel.INSTANTCE.refreshDevice(deviceId)
        DeviceViewModel.INSTANTCE.loadHomeData()
        // Cleared only after both suspend calls return; if either throws, the flag stays set.
        isShowOffline.value = false
    }
}
