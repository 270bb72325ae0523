/*
 * Switches the UI to the working state, runs the start callback, closes the dialog, and shows
 * loading for one second.
 */
package com.rallato.app.component

import androidx.compose.runtime.MutableState
import com.rallato.app.R
import com.rallato.app.model.DeviceStatus
import kotlinx.coroutines.delay

suspend fun startClickCoroutine(
    actionStatus: MutableState<Boolean>,
    onStartClick: () -> Unit,
    onDialogStatus: (Boolean) -> Unit,
    deviceRealStatus: MutableState<String>,
    currentUIStatus: MutableState<DeviceStatus>,
    deviceRealStatusIconId: MutableState<Int>,
    isLoading: MutableState<Boolean>
) {
    actionStatus.value = true
    deviceRealStatus.value = "工作中"
    currentUIStatus.value = DeviceStatus.WORKING
    deviceRealStatusIconId.value = R.drawable.ic_working
    // 开始作业
    onStartClick()
    // Loading is raised after the callback returns and cleared after a fixed one-second delay, not
    // when any result arrives.
    isLoading.value = true
    onDialogStatus(false)
    delay(1000)
    isLoading.value = false
}
