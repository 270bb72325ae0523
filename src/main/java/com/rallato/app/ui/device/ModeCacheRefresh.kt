/*
 * Caches the current mode in AppHelper and clears needRefreshTime on every call, then opens the
 * full parameter view only when the device is unused and it is not already open.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.DeviceStatus

internal class ModeCacheRefresh(
    private val currentMode: MutableState<DeviceModeClone>,
    private val currentUIStatus: MutableState<Int>,
    private val isFullParam: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        AppHelper.currentModeCache = currentMode.value
        AppHelper.needRefreshTime = false
        if (currentUIStatus.value == DeviceStatus.UNUSED.code && !isFullParam.value) {
            isFullParam.value = true
        }
    }
}
