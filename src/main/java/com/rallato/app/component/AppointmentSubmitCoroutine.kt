/*
 * Submits an appointment built from picker values held in Compose state. It first sets the UI to
 * the reservation status, shows the chosen time, shows loading and closes the picker, then calls
 * appointDevice. It branches on updateResult: success refreshes the device after two seconds, and
 * failure returns the UI to the unused status.
 */
package com.rallato.app.component

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceStatus
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.delay

suspend fun AppointmentSubmitCoroutine(
    currentDevice: DeviceAppVO,
    model: DeviceViewModel,
    currentModeId: String,
    currentUIStatus: MutableState<Int>,
    selectedDay: MutableState<String>,
    selectedHour: MutableState<Int>,
    selectedMinute: MutableState<Int>,
    isShowLoading: MutableState<Boolean>,
    isShowAppoint: MutableState<Boolean>
) {
    currentUIStatus.value = DeviceStatus.INRESERVATION.code
    // The time is joined without zero padding, so hour 9 and minute 5 give the day label followed
    // by "9 : 5".
    currentDevice.outputState.value =
        selectedDay.value + " " + selectedHour.value + " : " + selectedMinute.value
    isShowLoading.value = true
    isShowAppoint.value = false
    // 显示选择的预约时间并发起预约请求
    val hour = selectedHour.value.toString()
    val minute = selectedMinute.value.toString()
    // Only an exact match with this literal sends true; any other label, including the one
    // ResetAppointStateAction sets, is sent as false.
    val isTomorrow = selectedDay.value == "明天"
    model.appointDevice(
        currentDevice.deviceId,
        hour,
        minute,
        isTomorrow,
        currentModeId,
        DeviceAppVO.operationMapProcess().toMutableList()
    )
    // updateResult is read as soon as appointDevice returns, and only true takes the success path.
    if (model.updateResult.getValue() == true) {
        delay(2000)
        model.refreshDevice(currentDevice.deviceId)
        isShowLoading.value = false
        DeviceViewModel.INSTANTCE.refreshDevice(currentDevice.deviceId)
    } else {
        currentUIStatus.value = DeviceStatus.UNUSED.code
        isShowLoading.value = false
        // Only error code 4001 sets the power-on failure flag.
        if (model.uiState.error_code == "4001") {
            AppHelper.isShowPowerOnFail = true
        }
    }

}
