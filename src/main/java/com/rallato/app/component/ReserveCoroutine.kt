/*
 * Asks for a timed reservation on a device and sets the UI to a reserving status before the call.
 * The value in updateResult then picks the path. On success it waits 2 s, refreshes the device,
 * clears isLoading and reloads reservations. On failure it clears isLoading and sets
 * AppHelper.isShowPowerOnFail when the error code is "4001".
 */
package com.rallato.app.component

import androidx.compose.runtime.MutableState
import com.rallato.app.R
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.delay

/**
 * Sends a reservation for the given time and mode; on failure with code "4001" flags a failed power-on.
 */
suspend fun reserveCoroutine(
    actionStatus: MutableState<Boolean>,
    hour: String,
    minte: String,
    isToday: Boolean,
    currentModeId: String,
    deviceRealStatus: MutableState<String>,
    deviceRealStatusIconId: MutableState<Int>,
    item: MutableState<DeviceAppVO>,
    isLoading: MutableState<Boolean>
) {
    actionStatus.value = true
    deviceRealStatus.value = "预约中"
    deviceRealStatusIconId.value = R.drawable.ic_inrevertion
    // The fourth argument is !isToday, so a reservation for today passes false and one for another
    // day passes true.
    DeviceViewModel.INSTANTCE.appointDevice(
        item.value.deviceId, hour, minte,
        !isToday, currentModeId, DeviceAppVO.operationMapProcess().toMutableList()
    )
    if (DeviceViewModel.INSTANTCE.updateResult.value == true) {
        delay(2000)
        DeviceViewModel.INSTANTCE.refreshDevice(
            item.value.deviceId
        )
        // isLoading is cleared before loadReservation runs, so the spinner stops while
        // reservations are still loading.
        isLoading.value = false
        DeviceViewModel.INSTANTCE.loadReservation(item.value.deviceId)
    } else {
        isLoading.value = false
        if (DeviceViewModel.INSTANTCE.uiState.error_code == "4001") {
            AppHelper.isShowPowerOnFail = true
        }
    }
}
