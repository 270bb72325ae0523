/*
 * Starts or resumes work on a device: the UI is switched to working first, an activate command
 * goes through the shared view model, and the view model's updateResult then decides the outcome.
 * On success loading clears after a second, an EXCEPTION alias shows the exception status, and the
 * device is refreshed three seconds later; on failure the passed-in status is restored, the item
 * is marked as an exception and refreshed.
 */
package com.rallato.app.component

import androidx.compose.runtime.MutableState
import com.rallato.app.R
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceStatus
import com.rallato.app.viewmodel.DeviceViewModel
import java.util.Optional
import kotlinx.coroutines.delay

suspend fun startDeviceWorkCoroutine(
    actionStatus: MutableState<Boolean>,
    onStartClick: () -> Unit,
    workStatus: DeviceStatus,
    deviceStatus: String,
    deviceStatusIconId: Int,
    onStartError: () -> Unit,
    currentStatusAlias: DeviceStatus,
    deviceRealStatus: MutableState<String>,
    deviceRealStatusIconId: MutableState<Int>,
    isLoading: MutableState<Boolean>,
    item: MutableState<DeviceAppVO>,
    isShowComfirmStart: MutableState<Boolean>,
    isShowPowerOnFail: MutableState<Boolean>
) {
    actionStatus.value = true
    deviceRealStatus.value = "工作中"
    deviceRealStatusIconId.value = R.drawable.ic_working
    // 开始作业
    onStartClick()
    isLoading.value = true
    // 判断是否暂停
    if (workStatus == DeviceStatus.PAUSED) {
        // 继续暂停的工作
        DeviceViewModel.INSTANTCE.sendCommand(item.value.deviceId, "activate")
    } else {
        // 直接开始新的工作
        val item2 = item.value.currentMode.userDeviceModeStatsList.map {
            // Each stat becomes a map of strings, e.g. id 7 with value 30 gives "7" and "30" plus
            // its code.
            mapOf(
                "userDeviceModeStatsId" to it.id.toString(),
                "value" to it.value.toString(),
                "code" to it.code
            )
        }
        DeviceViewModel.INSTANTCE.sendCommand(
            item.value.deviceId,
            "activate",
            item.value.currentMode.id,
            Optional.of(item2)
        )
    }
    isShowComfirmStart.value = false
    // updateResult is read right after sendCommand returns, so the branch depends on what that
    // call left there; comparing with true sends null to the failure branch.
    if (DeviceViewModel.INSTANTCE.updateResult.value == true) {
        delay(1000)
        isLoading.value = false
        // 设备异常
        if (currentStatusAlias == DeviceStatus.EXCEPTION) {
            actionStatus.value = false
            deviceRealStatus.value = "设备异常"
            deviceRealStatusIconId.value = R.drawable.ic_exception
        }
        delay(3000)
        DeviceViewModel.INSTANTCE.refreshDevice(item.value.deviceId)
    } else {
        actionStatus.value = false
        deviceRealStatus.value = deviceStatus
        deviceRealStatusIconId.value = deviceStatusIconId
        isLoading.value = false
        // workState is written UNUSED and then EXCEPTION below, so EXCEPTION is the value left
        // afterwards.
        item.value.workState.value = DeviceStatus.UNUSED
        // 设备断连
        item.value.hintState.value = "待机中"
        item.value.running = false
        item.value.workState.value = DeviceStatus.EXCEPTION
        onStartError()
        // 4001是没开机的拦截报错
        if (DeviceViewModel.INSTANTCE.uiState.error_code == "4001") {
            isShowPowerOnFail.value = true
        }
        DeviceViewModel.INSTANTCE.refreshDevice(item.value.deviceId)
    }
}
