/*
 * Sends a device reservation built from the chosen hour, minute, day and mode, and moves shared
 * Compose state through the request. run() sets the in-reservation UI status, shows the loader and
 * hides the picker before it suspends on appointDevice, then branches on updateResult. On success
 * it rebinds the status holder, clears the current mode id, waits two seconds and refreshes the
 * device. On failure it resets both statuses to UNUSED.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.DeviceStatus
import com.rallato.app.viewmodel.DeviceViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

class ReserveCoroutine(
    private val model: DeviceViewModel,
    private val currentDevice: DeviceAppVO,
    private val statusEnum: Ref.ObjectRef<MutableState<DeviceStatus>>,
    private val activity: ProgramActivity,
    private val currentUIStatus: MutableState<Int>,
    private val isShowLoading: MutableState<Boolean>,
    private val isAppointShow: MutableState<Boolean>,
    private val selectedHour: MutableState<Int>,
    private val selectedMinute: MutableState<Int>,
    private val selectedDay: MutableState<String>,
    private val currentMode: MutableState<DeviceModeClone>,
    private val isShowPowerOnFail: MutableState<Boolean>
) {
    suspend fun run() {
        currentUIStatus.value = DeviceStatus.INRESERVATION.code
        isShowLoading.value = true
        isAppointShow.value = false
        val deviceId = currentDevice.deviceId
        val hourStr = selectedHour.value.toString()
        val minStr = selectedMinute.value.toString()
        // Any day text other than this exact literal sends false.
        val isTomorrow = selectedDay.value == "明天"
        val mode = currentMode.value ?: currentDevice.currentMode
        val modeId = mode.id
        val operations = DeviceAppVO.operationMapProcess().toMutableList()

        model.appointDevice(deviceId, hourStr, minStr, isTomorrow, modeId, operations)
        // A null result counts as failure, since only true passes this check.
        if (model.updateResult.value == true) {

            // Swaps the Ref's element, so every holder of this Ref now reads the home device's
            // state object.
            statusEnum.element = AppHelper.deviceList[AppHelper.currentHomeIndex].workState

            AppHelper.currentDevice.currentDeviceMode.get().id = ""

            delay(2000L)
            DeviceViewModel.INSTANTCE.refreshDevice(activity.deviceId)
            isShowLoading.value = false
            DeviceViewModel.INSTANTCE.refreshDevice(activity.deviceId)

        } else {
            currentUIStatus.value = DeviceStatus.UNUSED.code
            statusEnum.element.value = DeviceStatus.UNUSED
            isShowLoading.value = false
            // Only this error code raises the power-on failure flag.
            if (model.uiState.error_code == "4001") {
                isShowPowerOnFail.value = true
            }
        }
    }
}
