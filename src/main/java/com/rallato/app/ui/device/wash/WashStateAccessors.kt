package com.rallato.app.ui.device.wash

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.UserDeviceModeStatsClone
import com.rallato.app.viewmodel.DeviceViewModel
import java.util.Calendar
import java.util.Optional

object WashStateAccessors {

    // updateTempUserStatusList receives the freshly loaded list so the caller's own variable is replaced
    suspend fun syncUserStatusAndPredictSuspend(model: DeviceViewModel, deviceId: String, isShowReset: MutableState<Boolean>, updateTempUserStatusList: (List<UserDeviceModeStatsClone>) -> Unit) {
        // The cast throws ClassCastException if the current device mode is not a DeviceModeClone.
        val currentDeviceState = AppHelper.currentDevice.deviceMode.get() as DeviceModeClone
        val tempUserStatusList = currentDeviceState.userDeviceModeStatsList
        // The caller receives the list before AppHelper's copy is rebuilt, so both are taken from
        // the same device state.
        updateTempUserStatusList(tempUserStatusList)
        // AppHelper's list holds the reTransform result of each entry, and the later predict calls
        // build their params from it.
        AppHelper.userDeviceModeStatsList = tempUserStatusList.map { UserDeviceModeStatsClone.reTransform(it) }

        // The reset option shows once any stat differs from its default. An empty list leaves it
        // hidden.
        var anyDiff = false
        for (stat in tempUserStatusList) {
            if (stat.value != stat.defaultValue) {
                isShowReset.value = true
                anyDiff = true
                break
            }
        }
        if (!anyDiff) {
            isShowReset.value = false
        }
        // Each stat becomes three string fields, e.g. id 5 with value 40 gives
        // "userDeviceModeStatsId" = "5", "value" = "40".
        val params = AppHelper.userDeviceModeStatsList.map { it ->
            mapOf(
                "userDeviceModeStatsId" to it.id.toString(),
                "value" to it.value.toString(),
                "code" to it.code.toString()
            )
        }
        model.fetchPredictExecTime(
            deviceId, (AppHelper.currentDevice.deviceMode.get() as DeviceModeClone).id, Optional.of(params)
        )
        // Runs after fetchPredictExecTime returns. It logs the device at currentHomeIndex and
        // throws if that entry is not a DeviceAppVO.
        LogHelper.loge("vm predictExecTime = ${(AppHelper.deviceList[AppHelper.currentHomeIndex] as DeviceAppVO).counterState}")
    }

    /**
     * Sends the caller's parameter list unchanged instead of building one from
     * AppHelper.userDeviceModeStatsList.
     */
    suspend fun predictSimpleModeSuspend(model: DeviceViewModel, deviceId: String, simpleModeAllParmaList: List<Map<String, String>>) {
        model.fetchPredictExecTime(
            deviceId,
            (AppHelper.currentDevice.deviceMode.get() as DeviceModeClone).id,
            Optional.of(simpleModeAllParmaList)
        )
        LogHelper.loge("vm predictExecTime = ${(AppHelper.deviceList[AppHelper.currentHomeIndex] as DeviceAppVO).counterState}")
    }

    suspend fun predictSimpleModeSecondarySuspend(model: DeviceViewModel, deviceId: String, simpleModeAllParmaList: List<Map<String, String>>) {
        model.fetchPredictExecTime(
            deviceId,
            (AppHelper.currentDevice.deviceMode.get() as DeviceModeClone).id,
            Optional.of(simpleModeAllParmaList)
        )
        LogHelper.loge("vm predictExecTime = ${(AppHelper.deviceList[AppHelper.currentHomeIndex] as DeviceAppVO).counterState}")
    }

    /**
     * Uses AppHelper.userDeviceModeStatsList as last stored, for example by
     * syncUserStatusAndPredictSuspend.
     */
    suspend fun predictFromModeStatsSuspend(model: DeviceViewModel, deviceId: String) {
        val params = AppHelper.userDeviceModeStatsList.map { it ->
            mapOf(
                "userDeviceModeStatsId" to it.id.toString(),
                "value" to it.value.toString(),
                "code" to it.code.toString()
            )
        }
        model.fetchPredictExecTime(
            deviceId, (AppHelper.currentDevice.deviceMode.get() as DeviceModeClone).id, Optional.of(params)
        )
        LogHelper.loge("vm predictExecTime = ${(AppHelper.deviceList[AppHelper.currentHomeIndex] as DeviceAppVO).counterState}")
    }

    suspend fun predictFromModeStatsAltSuspend(model: DeviceViewModel, deviceId: String) {
        val params = AppHelper.userDeviceModeStatsList.map { it ->
            mapOf(
                "userDeviceModeStatsId" to it.id.toString(),
                "value" to it.value.toString(),
                "code" to it.code.toString()
            )
        }
        model.fetchPredictExecTime(
            deviceId, (AppHelper.currentDevice.deviceMode.get() as DeviceModeClone).id, Optional.of(params)
        )
        LogHelper.loge("vm predictExecTime = ${(AppHelper.deviceList[AppHelper.currentHomeIndex] as DeviceAppVO).counterState}")
    }

    /**
     * Function object that writes the picked hour into the shared state.
     */
    internal class SelectHourAction(private val selectedHour: MutableState<Int>) : (Int) -> Unit {
        override fun invoke(p1: Int) {
            selectedHour.value = p1
        }
    }

    internal class SelectMinuteAction(private val selectedMinute: MutableState<Int>) : (Int) -> Unit {
        override fun invoke(p1: Int) {
            selectedMinute.value = p1
        }
    }

    internal class SelectDayAction(private val selectedDay: MutableState<String>) : (String) -> Unit {
        override fun invoke(day: String) {
            selectedDay.value = day
        }
    }

    internal class ResetAppointDefaultsAction(
        private val isAppointShow: MutableState<Boolean>,
        private val selectedDay: MutableState<String>,
        private val selectedHour: MutableState<Int>,
        private val selectedMinute: MutableState<Int>
    ) : () -> Unit {
        /**
         * Hides the appointment picker and resets it to the "today" label with the current hour
         * and minute.
         */
        override fun invoke() {
            isAppointShow.value = false
            selectedDay.value = "今天"
            selectedHour.value = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
            selectedMinute.value = Calendar.getInstance().get(Calendar.MINUTE)
        }
    }
}
