/*
 * Sends the "activate" command to a device in two forms. The plain form passes only the device id.
 * The UI form first switches the shown status to working and shows loading, sends the current
 * mode's stats, then keeps or rolls back that display depending on
 * DeviceViewModel.INSTANTCE.updateResult. It writes only to the MutableState holders and callbacks
 * it is given, so the composable that owns them sees each change.
 */
package com.rallato.app.component

import androidx.compose.runtime.MutableState
import com.rallato.app.R
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceStatus
import com.rallato.app.viewmodel.DeviceViewModel
import java.util.Optional

class ActivateDeviceCoroutine(
    private val model: DeviceViewModel,
    private val currentDevice: DeviceAppVO
) {
    suspend operator fun invoke() {
        val deviceId = currentDevice.deviceId
        model.sendCommand(deviceId, "activate")
    }
}

class ActivateDeviceUiCoroutine(
    private val actionStatus: MutableState<Boolean>,
    private val onStartClick: () -> Unit,
    private val onDialogStatus: (Boolean) -> Unit,
    private val deviceStatus: String,
    private val deviceStatusIconId: Int,
    private val currentStatus: DeviceStatus,
    private val deviceRealStatus: MutableState<String>,
    private val deviceRealStatusIconId: MutableState<Int>,
    private val isLoading: MutableState<Boolean>,
    private val item: MutableState<DeviceAppVO>,
    private val isShowPowerOnFail: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        actionStatus.value = true
        deviceRealStatus.value = "工作中"
        deviceRealStatusIconId.value = R.drawable.ic_working
        onStartClick()
        isLoading.value = true
        val list: MutableList<Map<String, String>> = mutableListOf()
        // The range is read from the item property, but inside the body item is the loop's stat
        // entry, so item.value there is the stat's own value.
        for (item in item.value.currentMode.userDeviceModeStatsList) {
            val map = mapOf(
                "userDeviceModeStatsId" to item.id.toString(),
                "value" to item.value.toString(),
                "code" to item.code
            )
            list.add(map)
        }
        // The mode id comes from the device at AppHelper.currentHomeIndex in AppHelper.deviceList,
        // not from item.
        DeviceViewModel.INSTANTCE.sendCommand(
            item.value.deviceId,
            "activate",
            (AppHelper.deviceList[AppHelper.currentHomeIndex] as DeviceAppVO).currentMode.id,
            Optional.of(list)
        )
        onDialogStatus(false)
        if (DeviceViewModel.INSTANTCE.updateResult.value == true) {
            kotlinx.coroutines.delay(1000)
            isLoading.value = false
            // currentStatus was fixed when this object was built, and EXCEPTION restores the
            // exception display even when the send succeeded.
            if (currentStatus == DeviceStatus.EXCEPTION) {
                actionStatus.value = false
                deviceRealStatus.value = "设备异常"
                deviceRealStatusIconId.value = R.drawable.ic_exception
            }
        } else {
            actionStatus.value = false
            deviceRealStatus.value = deviceStatus
            deviceRealStatusIconId.value = deviceStatusIconId
            isLoading.value = false
            // Only this error code raises the power-on failure flag. Any other failure just
            // restores the status text and icon passed in.
            if (DeviceViewModel.INSTANTCE.uiState.error_code == "4001") {
                isShowPowerOnFail.value = true
            }
        }
    }
}
