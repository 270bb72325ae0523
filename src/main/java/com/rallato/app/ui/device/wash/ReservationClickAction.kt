/*
 * Handles the confirm click on the wash reservation dialog. It launches a coroutine that sends the
 * selected hour, minute, day and current mode to the view model's appointDevice. On success it
 * marks the cached device state as in_reservation and closes the dialog. The Compose delegates are
 * read through WashStateAccessors, and the device state is shared through AppHelper.currentDevice.
 * Because launch returns at once, the analytics event at the end of invoke is sent before the
 * appointment result is known.
 */
package com.rallato.app.ui.device.wash

import androidx.compose.runtime.MutableState
import com.alibaba.fastjson.JSON
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.MobAgent
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.DeviceState
import com.rallato.app.viewmodel.DeviceViewModel
import java.util.Optional
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Implemented as Function0 so an instance can be handed directly to a click callback that takes no
 * arguments.
 */
public class ReservationClickAction(
    private val coroutineScope: CoroutineScope,
    private val currentDevice: DeviceAppVO,
    private val model: DeviceViewModel,
    private val onClose: () -> Unit,
    private val selectedHourDelegate: MutableState<Int>,
    private val selectedMinuteDelegate: MutableState<Int>,
    private val selectedDayDelegate: MutableState<String>,
    private val isShowResetDelegate: MutableState<Boolean>,
    private val isAppointShowDelegate: MutableState<Boolean>,
    private val currentModeDelegate: MutableState<DeviceModeClone?>
) : Function0<Unit> {
    public override fun invoke(): Unit = run {
        val coroutineScope = coroutineScope
        val currentDevice = currentDevice
        val model = model
        val onClose = onClose
        val selectedHourDelegate = selectedHourDelegate
        val selectedMinuteDelegate = selectedMinuteDelegate
        val selectedDayDelegate = selectedDayDelegate
        val isShowResetDelegate = isShowResetDelegate
        val isAppointShowDelegate = isAppointShowDelegate
        val currentModeDelegate = currentModeDelegate
        coroutineScope.launch {
            AppHelper.needRefreshGramTime = true
            val deviceId = currentDevice.deviceId
            val time = WashStateAccessors.readLevel(selectedHourDelegate).toString()
            val level = WashStateAccessors.readPosition(selectedMinuteDelegate).toString()
            // isTomorrow is true only when the selected day string equals this fixed label
            // exactly; any other day value means false.
            val isTomorrow = WashStateAccessors.readCode(selectedDayDelegate) == "明天"
            // currentDeviceMode is an Optional, so get() throws if it is empty, which ends the
            // coroutine before appointDevice runs.
            val modeId = AppHelper.currentDevice.currentDeviceMode.get().id
            val operations = DeviceAppVO.operationMapProcess().toMutableList()
            model.appointDevice(
                deviceId,
                time,
                level,
                isTomorrow,
                modeId,
                operations
            )
            // A null updateResult also counts as failure. Only error code 4001 sets the
            // power-on-fail flag and closes the dialog. Other failures return and leave the dialog
            // and the cached state unchanged.
            if (model.updateResult.value != true) {
                if (model.uiState.error_code == "4001") {
                    AppHelper.isShowPowerOnFail = model.uiState.error_code == "4001"
                    AppHelper.isReset = WashStateAccessors.readOpen(isShowResetDelegate)
                    onClose()
                }
                return@launch
            }
            // Waits 500 ms after success before the appointment view is hidden and the dialog
            // closes.
            delay(500L)
            WashStateAccessors.writeExpanded(isAppointShowDelegate, false)
            // Converts the character map to a DeviceState value, overwrites its status alias and
            // converts it back. This makes the cached device read as reserved without a new fetch.
            val vo = DeviceState.MAPPER.transform(
                AppHelper.currentDevice.deviceCharacterMap.get()
            )
            vo.currentStatusAlias = "in_reservation"
            AppHelper.currentDevice.deviceCharacterMap = Optional.of(DeviceState.MAPPER.reTranform(vo))
            AppHelper.needRefreshGramTime = true
            AppHelper.isReset = WashStateAccessors.readOpen(isShowResetDelegate)
            // Clears the id on the shared mode object only after it has been sent with the
            // appointment.
            AppHelper.currentDevice.currentDeviceMode.get().id = ""
            onClose()
        }
        val hashMap = LinkedHashMap<String, String>()
        // deviceName and modeName are added only when a mode is selected and its chineseName is
        // non-empty. nickName falls back to an empty string.
        if (WashStateAccessors.getConfigValue(currentModeDelegate) != null && WashStateAccessors.getConfigValue(
                currentModeDelegate
            )!!.chineseName.length > 0
        ) {
            hashMap["deviceName"] =
                if (currentDevice.nickName.length > 0) currentDevice.nickName else ""
            hashMap["modeName"] =
                WashStateAccessors.getConfigValue(currentModeDelegate)!!.chineseName.toString()
        }
        // modeList is added in every case, serialized with fastjson from the current mode's stats
        // list.
        hashMap["modeList"] =
            JSON.toJSONString(AppHelper.currentDevice.currentDeviceMode.get().userDeviceModeStatsList)
        MobAgent.onEvent("RALLATO_APP_XHSB_YYFC_LJYY", hashMap)
    }
}
