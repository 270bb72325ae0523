package com.rallato.app.component

import androidx.compose.runtime.MutableState
import com.rallato.app.viewmodel.DeviceViewModel

class RefreshOfflineStatusCoroutine(
    private val deviceId: String,
    private val isShowOffline: MutableState<Boolean>
) {
    /**
     * The offline prompt is hidden only after both refresh calls return.
     */
    suspend operator fun invoke() {
        DeviceViewModel.INSTANTCE.refreshOfflineStatus(deviceId)
        DeviceViewModel.INSTANTCE.refreshDevices()
        isShowOffline.value = false
    }
}
